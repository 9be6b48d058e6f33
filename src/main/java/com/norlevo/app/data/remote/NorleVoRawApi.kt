package com.norlevo.app.data.remote

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Untyped access for endpoints parsed with org.json. @Url keeps "/" and "?kind=..." in the path
 * as written; the path is resolved against the base URL.
 */
interface NorleVoRawApi {
    @GET
    suspend fun get(@Url path: String): ResponseBody

    @POST
    suspend fun post(@Url path: String, @Body body: RequestBody): ResponseBody
}
