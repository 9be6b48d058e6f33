package com.norlevo.app.di

import android.content.Context
import androidx.room.Room
import com.norlevo.app.R
import com.norlevo.app.data.local.NorleVoDatabase
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.data.local.dao.TimeDraftDao
import com.norlevo.app.data.remote.FlexibleDoubleAdapter
import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.remote.NorleVoRawApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The FlexibleDouble adapter goes first; KotlinJsonAdapterFactory uses a committed
     * *JsonAdapter when one exists and reflection otherwise.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(FlexibleDoubleAdapter)
            .add(KotlinJsonAdapterFactory())
            .build()

    /**
     * The API's OkHttpClient stays private here, so the only OkHttpClient binding is the download
     * client. The base URL can be overridden with the system property norlevo.api.baseUrl.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        @ApplicationContext context: Context,
        tokenStore: TokenStore,
        moshi: Moshi,
    ): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                // OkHttp runs interceptors on a background thread, so blocking here is safe.
                val token = runBlocking { tokenStore.getToken() }
                val request = if (token == null) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            .build()
        val baseUrl = System.getProperty("norlevo.api.baseUrl") ?: context.getString(R.string.api_base_url)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    @Provides
    @Singleton
    fun provideApi(retrofit: Retrofit): NorleVoApi = retrofit.create(NorleVoApi::class.java)

    @Provides
    @Singleton
    fun provideRawApi(retrofit: Retrofit): NorleVoRawApi = retrofit.create(NorleVoRawApi::class.java)

    /** Plain client for APK downloads (no auth header). */
    @Provides
    @Singleton
    fun provideDownloadOkHttp(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): NorleVoDatabase =
        Room.databaseBuilder(context, NorleVoDatabase::class.java, "norlevo.db").build()

    @Provides
    fun provideTimeDraftDao(db: NorleVoDatabase): TimeDraftDao = db.timeDraftDao()
}
