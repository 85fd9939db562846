package com.jallenia.wallpaper.model

import unnamed.VTImcGHsQZ

/**
 * Each field's wire key is given by the annotation, so renaming a property does not change
 * parsing.
 */
data class AvRecord(
    @VTImcGHsQZ("avatarClassId") val avatarClassId: Int,
    @VTImcGHsQZ("id") val id: Int,
    @VTImcGHsQZ("name") val name: String,
    @VTImcGHsQZ("url") var url: String,
    @VTImcGHsQZ("classId") val classId: Int,
    @VTImcGHsQZ("collectNum") val collectNum: Int,
    @VTImcGHsQZ("type") val type: Int,
    @VTImcGHsQZ("urls") val urls: String
)
