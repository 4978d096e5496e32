/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging), whose push
 * servers can't be had here. It issues a device token locally and keeps it until deleteToken();
 * a push is delivered by the run, which hands a RemoteMessage to the app's FirebaseMessagingService.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private var current: String? = null

    val token: Task<String>
        @Synchronized get() = Tasks.forResult(current ?: newToken().also { current = it })

    @Synchronized
    fun deleteToken(): Task<Void> {
        current = null
        return Tasks.forResult(null)
    }

    private fun newToken(): String = "fcm-" + UUID.randomUUID().toString().replace("-", "")

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
