/* Stand-in for Firebase's push message (see FirebaseMessaging.kt): the data payload of a push. */
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
