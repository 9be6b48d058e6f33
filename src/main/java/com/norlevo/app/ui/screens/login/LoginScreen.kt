/*
 * Sign-in form that keeps the typed email and password in saveable local state and passes them to
 * LoginViewModel.login when the button is pressed. It reads the view model's ui flow: loading
 * disables the button and shows a spinner, an error message appears below, and a change of success
 * to true triggers onLoginSuccess through a LaunchedEffect. The view model is passed in rather
 * than created here, so the caller chooses whose state the screen follows.
 */
package com.norlevo.app.ui.screens.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.norlevo.app.ui.components.ErrorText

@Composable
fun LoginScreen(
    loginViewModel: LoginViewModel,
    onLoginSuccess: () -> Unit,
) {
    val ui by loginViewModel.ui.collectAsState()
    // rememberSaveable keeps the typed values across recreation such as rotation; they leave this
    // screen only when the button is pressed.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Keyed on success, so the effect runs again only when the flag changes. A screen composed
    // while success is already true calls onLoginSuccess at once. logout resetting the state is
    // what stops a later screen from doing that.
    LaunchedEffect(ui.success) {
        if (ui.success) onLoginSuccess()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        // The transformation masks only what is displayed; password still holds the typed text.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        // Disabled while loading is true, so further taps do not start another login during a
        // request.
        Button(
            onClick = { loginViewModel.login(email, password) },
            enabled = !ui.loading,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Sign in")
        }
        if (ui.loading) CircularProgressIndicator()
        ui.error?.let { ErrorText(it) }
    }
}
