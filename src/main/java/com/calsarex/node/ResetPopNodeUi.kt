package com.calsarex.node

import androidx.compose.runtime.MutableState

internal suspend fun resetPopNodeUi(uiState: MutableState<PopNodeUiState>) {
    val currentState = uiState.value
    // Only the initialized mark is cleared (isLoading is set). Every other field keeps its last value.
    uiState.value =
        currentState.copy(
            isLoading = true
        )
}
