/*
 * Wraps Retrofit setup and call dispatch for subclasses that supply a base URL and headers. The
 * retrofit getter builds a client once, with this object as its interceptor. enqueue sends
 * successful responses to one callback, and sends HTTP errors and transport failures to an error
 * callback with a code and a message.
 */
package com.dalrozo.treeofhabit.http

import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseRetrofitController : Interceptor {

    /**
     * Built on first access, and baseUrl is read only at that moment.
     */
    private var retrofitInstance: Retrofit? = null

    /**
     * Read by intercept on each request, so entries added or removed after the client exists still
     * apply.
     */
    var headers: HashMap<String, String> = hashMapOf<String, String>()
    open val baseUrl = ""

    open val retrofit: Retrofit
        get() {
            if (retrofitInstance == null) {

                var client = OkHttpClient.Builder()
                    .addInterceptor(this)
                    .build()

                retrofitInstance = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // callbacks on the main thread, as Retrofit does by itself on a device only
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            }
            return retrofitInstance!!
        }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    fun <T> enqueue(service: Call<T>?, callback: (response: Response<T>) -> Unit) {
        // This level ignores the Boolean that an error callback returns; only a wrapper such as
        // HRetrofit acts on it.
        enqueue(service, callback) { _, _ -> true }
    }

    fun <T> enqueue(
        service: Call<T>?,
        callback: (response: Response<T>) -> Unit,
        errorCallback: (Int, String?) -> Boolean
    ) {
        // A null call is skipped, and neither callback runs.
        service?.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    callback(response)
                } else {
                    // The error body is one-shot, so it is read once here; its text, or null, goes
                    // out with the status code, for example 404 and the server's message.
                    errorCallback(response.code(), response.errorBody()?.string())
                }

            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.e("##", "mbs_error : " + t)
                // no response at all, such as no network or a timeout: -1 is no HTTP code
                errorCallback(-1, t.message)
            }
        })
    }

    // Adds the stored headers to every request and logs the exchange
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val builder = chain.request().newBuilder()
        for (key in headers.keys) {
            // addHeader appends, so a key already set on the request gets a second value instead
            // of being replaced.
            builder.addHeader(key, headers[key] ?: "")
        }
        val request = builder.build()
        val response = chain.proceed(request)

        Log.i("##", "mbs_http_call : " + request.method + " " + request.url)
        Log.i(
            "##",
            "mbs_http_response " + response.code
        )
        return response
    }

}
