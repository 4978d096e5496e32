/*
 * Request body carrying a new friendly name, which may be null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenameNumberRequest(
    @Json(name = "friendlyName") val friendlyName: String?,
)
