package app.feedback.ui.flow

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.feedback.http.HttpResponse
import app.feedback.network.ClientConfig
import app.feedback.network.http.RequestListener
import app.feedback.request.HttpRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Small helpers shared by the form and annotation screens.
 */
object CoroutineUtils {

    /**
     * Loads a drawable and tints it. With mutate set the tint is applied to a private copy, so
     * other users of the same resource keep their colour.
     */
    fun getTintedDrawable(context: Context, drawableRes: Int, color: Int, mutate: Boolean): Drawable {
        var drawable = requireNotNull(ContextCompat.getDrawable(context, drawableRes))
        if (mutate) drawable = drawable.mutate()
        drawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(drawable, color)
        return drawable
    }

    /** Leaves only the given child of the container selected. */
    fun selectSwatch(container: ViewGroup, selected: View) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child !== selected) child.isSelected = false
        }
    }

    /** The form data keeps every answer as a list of strings; a text answer is one element. */
    fun wrapValue(value: String): List<String> = listOf(value)

    /** Lazily created value, built on the first access only. */
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    /** Collects the flow for its side effects; a failure ends the collection quietly. */
    suspend fun <T> collectSafely(flow: Flow<T>) {
        flow.catch { }.collect { }
    }

    /**
     * Runs the request when the flow is collected and emits its response, whether the client
     * reported it as a success or as an error; mapResponse tells them apart.
     */
    fun requestFlow(client: ClientConfig, request: HttpRequest): ResponseFlow = ResponseFlow(flow {
        val result = CompletableDeferred<Pair<Boolean, HttpResponse>>()
        client.execute(request, object : RequestListener {
            override fun onError(response: HttpResponse) {
                result.complete(false to response)
            }

            override fun onSuccess(result2: HttpResponse) {
                result.complete(true to result2)
            }
        })
        emit(result.await())
    })

    /** A request's outcome: whether it succeeded, and the response. */
    class ResponseFlow(private val responses: Flow<Pair<Boolean, HttpResponse>>) {
        fun <T> mapResponse(
            transformSuccess: (HttpResponse) -> T,
            transformError: (HttpResponse) -> T
        ): Flow<T> = responses.map { (success, response) ->
            if (success) transformSuccess(response) else transformError(response)
        }
    }

    /** Runs [send] on [request] when the flow is collected and emits its result. */
    fun <T> toFlow(request: HttpRequest, send: suspend (HttpRequest) -> T): Flow<T> = flow {
        emit(send(request))
    }
}
