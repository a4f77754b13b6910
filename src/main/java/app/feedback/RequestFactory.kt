package app.feedback

import app.feedback.request.HttpRequest
import org.json.JSONObject

/**
 * Each builder produces one HttpRequest from a different mix of inputs. Every argument, including
 * list elements, is nullable, so implementations must cope with null ids, paths, methods and json
 * objects. buildForRequest is the only variant taking an explicit HTTP method.
 */
interface RequestFactory {
    /**
     * Builds a request without arguments.
     *
     * @return the HttpRequest
     */
    fun buildEmpty() : HttpRequest

    /**
     * Builds a request from an id.
     * @param id : the id
     * @return the HttpRequest
     */
    fun buildWithId(id: String?) : HttpRequest

    /**
     * Builds a request from a json object.
     * @param json the json object
     * @return the HttpRequest
     */
    fun buildFromJson(json: JSONObject?) : HttpRequest

    /**
     * Builds a request from an id and a json object.
     * @param id: the id
     * @param json the json object
     * @return the HttpRequest
     */
    fun buildWithIdAndJson(id: String?, json: JSONObject?) : HttpRequest

    /**
     * Builds a request from a path.
     * @param path : the path
     * @return the HttpRequest
     */
    fun buildForPath(path: String?) : HttpRequest

    /**
     * Builds a request from a list of path elements.
     *
     * @param paths : the path elements
     *
     * @return the HttpRequest
     */
    fun buildForList(paths: List<String?>?) : HttpRequest

    /**
     * Builds a request from a path and a json object.
     *
     * @param path : the path
     * @param json the json object
     *
     * @return the HttpRequest
     */
    fun buildForPathAndJson(path: String?, json: JSONObject?) : HttpRequest

    /**
     * Builds a request from a method, a path and a json object.
     * @param method : the http method
     * @param path : the path
     * @param json the json object
     * @return the HttpRequest
     */
    fun buildForRequest(method: String?, path: String?, json: JSONObject?) : HttpRequest
}
