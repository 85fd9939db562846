package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** JSON through Gson. */
object JsonUtil {
    private val gson = Gson()
    fun toJson(any: Any?): String = gson.toJson(any)
    /**
     * This is unchecked: T is whatever the caller expects, and a mismatch fails only where the
     * value is used.
     */
    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)
    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)
    /**
     * For example, Foo gives the type of Foo[].
     */
    fun arrayTypeOf(cls: Class<*>): Type = TypeToken.getArray(cls).type
}

typealias JsonUtils = JsonUtil

/** Subclass with the type argument to capture it: `class X : JsonTypeHolder<Model>()`, then `X().type`. */
typealias JsonTypeHolder<T> = TypeToken<T>
typealias JsonTypeToken<T> = TypeToken<T>
