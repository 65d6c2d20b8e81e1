/*
 * Gson target for a classic's introduction. The all-default constructors let a partial answer
 * parse into empty strings and an empty list.
 */
package com.bravalix.business.details.bean

/**
 * A classic's front page and table of contents:
 * {"data":{"detail":{"id","title","content"},"author":{"name","desc"},"directorys":[{"id","title"}]}}.
 * detail.content is the preface (HTML). Only the fields the screens read are kept.
 */
data class DianJiIntroduceBean(val data: Data = Data()) {
    /**
     * directorys keeps the JSON spelling, since Gson matches property names to keys; renaming it
     * would leave the chapter list empty.
     */
    data class Data(
        val detail: Detail = Detail(),
        val author: Author = Author(),
        val directorys: List<Directory> = listOf()
    )

    data class Detail(
        val title: String = "",
        val content: String = ""
    )

    data class Author(
        val desc: String = ""
    )

    /**
     * One chapter entry; id is what /classics/detail/{id} takes.
     */
    data class Directory(
        val id: String = "",
        val title: String = ""
    )
}
