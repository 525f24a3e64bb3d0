package com.calsarex.node.wallet

/**
 * Lazy initializer for Bip39WordList.WORD_INDEX_MAP: maps each word to its index in WORDS.
 */
internal object WordIndexMapInitializer : () -> Map<String, Int> {
    /**
     * A duplicate word would map to its last index, since toMap keeps later pairs.
     */
    override fun invoke(): Map<String, Int> =
        Bip39WordList.WORDS.mapIndexed { index, word -> word to index }.toMap()
}
