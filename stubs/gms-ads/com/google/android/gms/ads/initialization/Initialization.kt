// Stand-in for the Google Mobile Ads SDK's initialization types (see ../GmsAds.kt).
package com.google.android.gms.ads.initialization

class AdapterStatus(val initializationState: String)

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
