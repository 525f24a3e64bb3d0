package com.calsarex.node.wallet

/**
 * The standard English BIP-39 word list, as web3j ships it.
 */
object Bip39WordList {
    val WORDS: List<String> = org.web3j.crypto.MnemonicUtils.getWords()

    val WORD_INDEX_MAP: Map<String, Int> by lazy(WordIndexMapInitializer)
}
