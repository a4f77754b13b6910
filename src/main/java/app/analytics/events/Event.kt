/*
 * Serializable value object that identifies an analytics event only by its name.
 */
package app.analytics.events

import java.io.Serializable

data class Event(val name: String) : Serializable
