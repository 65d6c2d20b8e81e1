// Stand-in for Anko SQLite's query helpers (org.jetbrains.anko.db) written for this project:
// select / insert / delete and row parsing, handed on to android.database.sqlite with bound
// parameters.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {

    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    /** A where clause with `?` placeholders bound to args in order. */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        selectionArgs = arrayOf(*args)
        return this
    }

    /** Runs the query and gives f the cursor, which is closed afterwards. */
    fun <T> exec(f: Cursor.() -> T): T {
        val cursor = db.query(tableName, null, selection, selectionArgs, null, null, null)
        try {
            return cursor.f()
        } finally {
            cursor.close()
        }
    }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

/** The new row id, or -1 when the insert fails. */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val contentValues = ContentValues()
    for ((key, value) in values) {
        // Values of any other type are stored as their toString() here, whereas Anko throws
        // IllegalArgumentException for an unsupported type.
        when (value) {
            null -> contentValues.putNull(key)
            is String -> contentValues.put(key, value)
            is Int -> contentValues.put(key, value)
            is Long -> contentValues.put(key, value)
            is Short -> contentValues.put(key, value)
            is Byte -> contentValues.put(key, value)
            is Double -> contentValues.put(key, value)
            is Float -> contentValues.put(key, value)
            is Boolean -> contentValues.put(key, value)
            is ByteArray -> contentValues.put(key, value)
            else -> contentValues.put(key, value.toString())
        }
    }
    return insert(tableName, null, contentValues)
}

/** `{name}` placeholders in whereClause are bound to the args of that name, in order. */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val named = args.toMap()
    val bound = ArrayList<String>()
    val where = Regex("\\{([^}]+)\\}").replace(whereClause) { match ->
        val name = match.groupValues[1]
        val value = named[name] ?: throw IllegalStateException("Can't find a value for $name")
        bound.add(if (value is Boolean) (if (value) "1" else "0") else value.toString())
        "?"
    }
    return delete(tableName, if (where.isEmpty()) null else where, bound.toTypedArray())
}

/** The single row, null when there is none; more than one row is an error. */
fun <T : Any> Cursor.parseOpt(parser: RowParser<T>): T? {
    if (count > 1) {
        // Anko throws SQLiteException in this case, not IllegalStateException.
        throw IllegalStateException("parseOpt() may return only one value, the cursor has $count rows")
    }
    if (!moveToFirst()) {
        return null
    }
    return parser.parseRow(readRow(this))
}

fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    if (moveToFirst()) {
        do {
            list.add(parser.parseRow(readRow(this)))
        } while (moveToNext())
    }
    return list
}

inline fun <reified T : Any> classParser(): RowParser<T> = classParser(T::class.java)

/** Builds T with the constructor whose parameter count equals the column count. */
@PublishedApi
internal fun <T : Any> classParser(clazz: Class<T>): RowParser<T> {
    return object : RowParser<T> {
        override fun parseRow(columns: Array<Any?>): T {
            // Any declared constructor, private ones included, is matched here by parameter count
            // alone, whereas Anko accepts only public, non-varargs constructors whose parameter
            // types it supports.
            val constructor = clazz.declaredConstructors.firstOrNull { it.parameterTypes.size == columns.size }
                ?: throw IllegalStateException("${clazz.name} has no constructor with ${columns.size} parameters")
            constructor.isAccessible = true
            val arguments = Array(columns.size) { i -> convert(columns[i], constructor.parameterTypes[i]) }
            @Suppress("UNCHECKED_CAST")
            return constructor.newInstance(*arguments) as T
        }
    }
}

private fun readRow(cursor: Cursor): Array<Any?> = Array(cursor.columnCount) { i ->
    when (cursor.getType(i)) {
        Cursor.FIELD_TYPE_NULL -> null
        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
        Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
        Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
        else -> cursor.getString(i)
    }
}

private fun convert(value: Any?, type: Class<*>): Any? {
    if (value == null) {
        return null
    }
    return when (type) {
        String::class.java, CharSequence::class.java -> value.toString()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> (value as Number).toLong()
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> (value as Number).toInt()
        Short::class.javaPrimitiveType, Short::class.javaObjectType -> (value as Number).toShort()
        Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> (value as Number).toByte()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> (value as Number).toDouble()
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> (value as Number).toFloat()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> (value as Number).toLong() != 0L
        else -> value
    }
}
