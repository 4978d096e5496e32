package com.teldaren.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.BuildConfig
import com.teldaren.app.R

/** Routes of the Settings sub-screens, as MainScreen's NavHost registers them. */
object SettingsRoutes {
    const val NOTIFICATIONS = "notifications"
    const val BLOCKED = "blocked"
    const val CONTACTS = "contacts_settings"
    const val VOICEMAIL = "voicemail"
    const val RECORDINGS = "recordings"
    const val LOGIN_ACTIVITY = "login_activity"
    const val APPEARANCE = "appearance"
    const val REFERRAL = "referral"
    const val PORTING = "porting"
    const val SUPPORT = "support"
    const val HELP = "help"
}

/**
 * The Settings tab: profile, password, the sub-screen entries, version, log out and delete
 * account. Both log out and a completed account deletion end in [onLogout].
 */
@Composable
fun SettingsScreen(onNavigate: (String) -> Unit, onLogout: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmLogout by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    LaunchedEffect(state.user) { state.user?.let { name = it.displayName.orEmpty(); email = it.email } }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.settings_profile), style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.auth_display_name)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(email, { email = it }, label = { Text(stringResource(R.string.auth_email)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Button(onClick = { viewModel.updateProfile(name.trim(), email.trim()) }, enabled = !state.isSaving) { Text("Save profile") }
        OutlinedTextField(oldPassword, { oldPassword = it }, label = { Text("Current password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
        OutlinedTextField(newPassword, { newPassword = it }, label = { Text("New password") }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
        Button(onClick = { viewModel.changePassword(oldPassword, newPassword) { ok -> if (ok) { oldPassword = ""; newPassword = "" } } }, enabled = !state.isSaving && oldPassword.isNotEmpty() && newPassword.isNotEmpty()) { Text("Change password") }
        state.savedMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        HorizontalDivider()
        listOf(
            stringResource(R.string.settings_notifications) to SettingsRoutes.NOTIFICATIONS,
            stringResource(R.string.settings_blocked) to SettingsRoutes.BLOCKED,
            "Contacts" to SettingsRoutes.CONTACTS,
            "Voicemail" to SettingsRoutes.VOICEMAIL,
            "Recordings" to SettingsRoutes.RECORDINGS,
            "Login activity" to SettingsRoutes.LOGIN_ACTIVITY,
            stringResource(R.string.settings_appearance) to SettingsRoutes.APPEARANCE,
            "Refer a friend" to SettingsRoutes.REFERRAL,
            "Port a number" to SettingsRoutes.PORTING,
            stringResource(R.string.settings_support) to SettingsRoutes.SUPPORT,
            stringResource(R.string.settings_help) to SettingsRoutes.HELP,
        ).forEach { (label, route) ->
            Text(label, Modifier.fillMaxWidth().clickable { onNavigate(route) }.padding(vertical = 12.dp))
        }
        HorizontalDivider()
        Text("${stringResource(R.string.settings_version)} ${BuildConfig.VERSION_NAME}")
        TextButton(onClick = { confirmLogout = true }) { Text(stringResource(R.string.settings_logout)) }
        TextButton(onClick = { confirmDelete = true }) { Text(stringResource(R.string.settings_delete_account), color = MaterialTheme.colorScheme.error) }
    }

    if (confirmLogout) {
        AlertDialog(
            onDismissRequest = { confirmLogout = false },
            text = { Text(stringResource(R.string.auth_logout_confirm)) },
            confirmButton = { TextButton(onClick = { confirmLogout = false; onLogout() }) { Text(stringResource(R.string.auth_logout)) } },
            dismissButton = { TextButton(onClick = { confirmLogout = false }) { Text("Cancel") } }
        )
    }
    if (confirmDelete) {
        var password by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text(stringResource(R.string.settings_delete_account)) },
            text = {
                Column {
                    OutlinedTextField(password, { password = it }, label = { Text(stringResource(R.string.auth_password)) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
                    state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteAccount(password) { ok -> if (ok) onLogout() } }, enabled = password.isNotEmpty() && !state.isSaving) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Cancel") } }
        )
    }
}

/** The frame of every Settings sub-screen: a top bar with the title and back, over a column. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsSubScreen(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } }
        )
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}
