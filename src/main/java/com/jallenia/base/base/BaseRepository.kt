package com.jallenia.base.base

/**
 * Base of the data sources a [BaseViewModel] is typed with.
 */
open class BaseRepository<T>
