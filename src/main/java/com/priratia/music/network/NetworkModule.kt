/*
 * Koin modules for HTTP access: one shared OkHttpClient and two Retrofit instances, one per base
 * URL. Each turns a service interface into Observable calls with Gson parsing.
 */
package com.priratia.music.network

import com.priratia.music.network.models.LastFmAlbumInfo
import com.priratia.music.network.models.LastFmArtistInfo
import com.priratia.music.network.models.Lyrics
import com.priratia.music.util.AppSettings
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface LastFmService {
    /**
     * The method and format ride in the fixed path query; Retrofit appends artist, album and the
     * key as further query parameters.
     */
    @GET("2.0/?method=album.getinfo&format=json")
    fun getAlbumInfo(@Query("artist") artist: String, @Query("album") album: String, @Query("api_key") apiKey: String): Observable<LastFmAlbumInfo>

    @GET("2.0/?method=artist.getinfo&format=json")
    fun getArtistInfo(@Query("artist") artist: String, @Query("api_key") apiKey: String): Observable<LastFmArtistInfo>
}

/**
 * Artist and title become path segments, so Retrofit URL-encodes them.
 */
interface LyricsService {
    @GET("v1/{artist}/{title}")
    fun getLyrics(@Path("artist") artist: String, @Path("title") title: String): Observable<Lyrics>
}

private fun Retrofit.Builder.forBaseUrl(client: OkHttpClient, baseUrl: String): Retrofit = client(client)
    .baseUrl(baseUrl)
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()

val networkModule = module {
    single {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }
    // A factory, not a single: each Retrofit instance starts from its own builder, so one base URL
    // cannot leak into the other.
    factory { Retrofit.Builder() }
}

val lastFmModule = module {
    // The base URL is read from AppSettings once, when this single is first created; the qualifier
    // keeps it apart from the lyrics Retrofit.
    single(named("lastfm")) { get<Retrofit.Builder>().forBaseUrl(get(), AppSettings.getLastFmBaseUrl()) }
    single { get<Retrofit>(named("lastfm")).create(LastFmService::class.java) }
}

val lyricsModule = module {
    single(named("lyrics")) { get<Retrofit.Builder>().forBaseUrl(get(), AppSettings.getLyricsBaseUrl()) }
    single { get<Retrofit>(named("lyrics")).create(LyricsService::class.java) }
}
