#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin has copied every AAR into target/aar-files/.
#  1. unpacks each AAR into target/aar/<name>/ (once per AAR) and puts its classes.jar and
#     libs/*.jar into target/classes (on kotlinc's, javac's and surefire's class path);
#  2. writes target/merged/AndroidManifest.xml (app manifest + <activity> entries of the AARs);
#  3. compiles that manifest and the app's and all AARs' resources with aapt into
#     target/resources.ap_, and writes R.java for the app and every AAR package into
#     target/generated-sources/aapt;
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

BASE=$(pwd)
T="$BASE/target"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/generated-sources/aapt" "$T/merged" "$T/test-classes/com/android/tools"

# framework attributes Debian's aapt knows (its framework-res.apk is Android 10's)
FW_ATTRS="$T/aapt-framework-attrs.txt"
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" 2>/dev/null \
  | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z_]+' | sed 's#.*attr/##' | sort -u > "$FW_ATTRS"

# --- 1. AARs and classes -------------------------------------------------------
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  stamp="$T/classes/.aar-stamps/$(basename "$f" .aar)"   # gone when target/classes is
  [ "$stamp" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ]; then
    # Debian's aapt is aapt1: it knows <item type="id" name="x"/>, not aapt2's <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # drop styleable entries naming framework attributes newer than Android 10 (android:lStar, ...);
    # the R.java step below gives their R.styleable index names back
    for a in $(grep -rhoE '<attr name="android:[A-Za-z_]+"' "$d/res" | sed -E 's/.*android:([A-Za-z_]+)"/\1/' | sort -u); do
      grep -qx "$a" "$FW_ATTRS" && continue
      echo "aapt1: dropping <attr name=\"android:$a\"/> from $(basename "$d")"
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E "/<attr name=\"android:$a\"[[:space:]]*\/>/d" {} +
      echo "$a" >> "$d/dropped-framework-attrs.txt"
    done
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" \
      -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
  done
  mkdir -p "$T/classes/.aar-stamps"; touch "$stamp"
done
mapfile -t AARS < <(find "$T/aar" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -printf '%h\n' | sort)

# --- 2. manifest ---------------------------------------------------------------
# The app manifest plus the AARs' <activity> elements (ui-test-manifest's ComponentActivity
# is what createComposeRule() launches). aapt compiles this one into resources.ap_, and
# Robolectric (binary resources) takes the app's activities from the manifest in that file.
pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | sed 's/package="\(.*\)"/\1/'; }
APP_PKG=$(pkg_of "$MANIFEST")
{
  for d in "${AARS[@]}"; do
    awk '/<activity([ \t>]|$)/ { on = 1; opened = 0 }
         on { print
              if (!opened) { if ($0 ~ /\/>/) { on = 0; next }; if ($0 ~ />/) opened = 1 }
              if (opened && $0 ~ /<\/activity>/) on = 0 }' \
      "$d/AndroidManifest.xml" | sed -e "s/\${applicationId}/$APP_PKG/g" -e "s/android:name=\"\./android:name=\"$(pkg_of "$d/AndroidManifest.xml")./"
  done
} > "$T/merged/lib-activities.xml"
awk -v f="$T/merged/lib-activities.xml" '/<\/application>/{while((getline l < f)>0) print l} {print}' "$MANIFEST" > "$T/merged/AndroidManifest.xml"

# --- 3. resources -------------------------------------------------------------
RES_ARGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
PKGS=()
for d in "${AARS[@]}"; do
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
done
PKGS+=(com.calsarex.node.ui)   # the app code also names R under this package
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")

rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/merged/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

# R.styleable.<S>_android_<a> for the dropped attributes: point it at the index of the
# library's own attribute of the same name (androidx.core reads ColorStateListItem_android_lStar,
# then ColorStateListItem_lStar). A styleable without such a twin gets no field (code reading
# it would fail with NoSuchFieldError); in the current set only ColorStateListItem/lStar occurs.
DROPPED=$(cat "$T"/aar/*/dropped-framework-attrs.txt 2>/dev/null | sort -u)
if [ -n "$DROPPED" ]; then
  find "$T/generated-sources/aapt" -name R.java | while read -r r; do
    for a in $DROPPED; do
      # every styleable that has its own "<a>" attribute gets the alias
      sed -i -E "s#^([[:space:]]*public static (final )?int )([A-Za-z0-9_]+)_$a[[:space:]]*=[[:space:]]*([0-9]+);#&\n\1\3_android_$a=\4;#" "$r"
    done
  done
fi

# --- 4. Robolectric's build-system properties ---------------------------------------
{
  echo "android_merged_manifest=$T/merged/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$APP_ASSETS" ] && echo "android_merged_assets=$APP_ASSETS"
  echo "android_custom_package=$APP_PKG"
} > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-resources: ${#AARS[@]} AARs, packages: $EXTRA"
