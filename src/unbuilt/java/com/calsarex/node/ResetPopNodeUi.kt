package com.calsarex.node

import androidx.compose.runtime.MutableState

internal suspend fun resetPopNodeUi(uiState: MutableState<PopNodeUiState>) {
    val currentState = uiState.value
    // Only isInitialized is cleared. Every other field keeps its last value.
    uiState.value =
        currentState.copy(
            isInitialized = false
        )
}
