/*
 * Draws the signed-out screens. OnboardingScreen steps through onboardingPages and calls onDone
 * after the last page. SignInScreen keeps a local mode that picks which fields, title and button
 * label show. It sends login and register to AuthViewModel, reset requests to
 * ForgotPasswordViewModel, and Google or Apple sign-in to SocialAuthViewModel, and it shows a
 * single error from whichever of them has one. The form fields survive configuration changes, but
 * the reset message does not.
 */
package com.teldaren.app.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.R

/**
 * Image resources shown in order; the size of the list sets the page count.
 */
private val onboardingPages = listOf(R.drawable.onboard1, R.drawable.onboard2, R.drawable.onboard3)

/** Three pages shown once; the last one's button marks onboarding as seen. */
@Composable
fun OnboardingScreen(onDone: () -> Unit) {
    // Saved across rotation, so the user stays on the same page.
    var page by rememberSaveable { mutableIntStateOf(0) }
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)
        ) {
            // page stays within 0..lastIndex, because it only advances while it is below
            // lastIndex.
            Image(painterResource(onboardingPages[page]), contentDescription = null, modifier = Modifier.size(240.dp))
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            // With three pages, taps on pages 0 and 1 advance, and the tap on page 2 calls onDone.
            Button(
                onClick = { if (page < onboardingPages.lastIndex) page++ else onDone() },
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.auth_continue)) }
        }
    }
}

/**
 * The three forms SignInScreen switches between without leaving the screen.
 */
private enum class SignInMode { Login, Register, Forgot }

/** Log in, register and password reset on one screen, with the Google and Apple buttons. */
@Composable
fun SignInScreen(
    authViewModel: AuthViewModel,
    forgotViewModel: ForgotPasswordViewModel = hiltViewModel(),
    socialViewModel: SocialAuthViewModel = hiltViewModel()
) {
    val state by authViewModel.state.collectAsStateWithLifecycle()
    val social by socialViewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var mode by rememberSaveable { mutableStateOf(SignInMode.Login) }
    // rememberSaveable keeps the typed values across rotation and mode switches.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var displayName by rememberSaveable { mutableStateOf("") }
    // Holds the forgot-password outcome; it is cleared whenever the text buttons change the mode.
    var resetMessage by remember { mutableStateOf<String?>(null) }

    // verticalScroll lets the form scroll when it does not fit on the screen.
    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
        ) {
            val title = when (mode) {
                SignInMode.Login -> R.string.auth_login
                SignInMode.Register -> R.string.auth_register
                SignInMode.Forgot -> R.string.auth_forgot_password
            }
            Text(stringResource(title), style = MaterialTheme.typography.headlineMedium)
            if (mode == SignInMode.Register) {
                OutlinedTextField(displayName, { displayName = it }, label = { Text(stringResource(R.string.auth_display_name)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            // Shared by all three modes, so switching modes keeps the typed e-mail.
            OutlinedTextField(email, { email = it }, label = { Text(stringResource(R.string.auth_email)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // Forgot needs only the e-mail.
            if (mode != SignInMode.Forgot) {
                OutlinedTextField(
                    password, { password = it }, label = { Text(stringResource(R.string.auth_password)) },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth()
                )
            }
            (state.error ?: social.error ?: resetMessage)?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The error line shows the auth error first, then the social error, then the reset
            // message; the spinner shows while either flow is loading.
            if (state.isLoading || social.isLoading) CircularProgressIndicator()
            // The button needs an e-mail, a password unless the mode is Forgot, and no auth
            // request running; social loading does not disable it.
            Button(
                onClick = {
                    when (mode) {
                        // The e-mail is trimmed, but the password is sent as typed.
                        SignInMode.Login -> authViewModel.login(email.trim(), password)
                        // A blank display name is sent as null.
                        SignInMode.Register -> authViewModel.register(email.trim(), password, displayName.trim().ifEmpty { null })
                        // The callback fills resetMessage: a fixed hint on success, otherwise the
                        // error text, which may be null and then shows nothing.
                        SignInMode.Forgot -> forgotViewModel.request(email.trim()) { ok, error ->
                            resetMessage = if (ok) "Check your e-mail for a reset link" else error
                        }
                    }
                },
                enabled = email.isNotBlank() && (mode == SignInMode.Forgot || password.isNotBlank()) && !state.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(if (mode == SignInMode.Register) R.string.auth_signup else if (mode == SignInMode.Forgot) R.string.auth_continue else R.string.auth_login)) }
            // The reset link is offered only from Login.
            if (mode == SignInMode.Login) {
                // Clearing resetMessage keeps an old reset result from showing in the new mode.
                TextButton(onClick = { mode = SignInMode.Forgot; resetMessage = null }) { Text(stringResource(R.string.auth_forgot_password)) }
            }
            // From Login this goes to Register; from Register or Forgot it returns to Login.
            TextButton(onClick = { mode = if (mode == SignInMode.Login) SignInMode.Register else SignInMode.Login; resetMessage = null }) {
                Text(stringResource(if (mode == SignInMode.Login) R.string.auth_no_account else R.string.auth_have_account))
            }
            Text(stringResource(R.string.auth_or), modifier = Modifier.align(Alignment.CenterHorizontally))
            // Errors from opening the provider flow show in the shared error line.
            OutlinedButton(onClick = { socialViewModel.launchGoogle(context) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.auth_google))
            }
            OutlinedButton(onClick = { socialViewModel.launchApple(context) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.auth_apple))
            }
        }
    }
}
