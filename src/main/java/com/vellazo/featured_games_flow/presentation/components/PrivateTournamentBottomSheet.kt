/*
 * Shows a Compose bottom sheet where the user types a private tournament join code and submits it.
 * The caller owns the submission state, and the sheet reports user actions back through onIntent
 * as Intention values. The typed code lives only in local state. The field gets focus shortly
 * after the sheet is composed, and its text colour follows the submission state. While a
 * submission is in flight, the form is replaced by a loading view pinned to the form's last
 * measured height. Closing through onDismiss hides the sheet first and only then sends
 * CloseBottomSheet and clears the code.
 */
package com.vellazo.featured_games_flow.presentation.components

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.vellazo.core.designsystem.component.LoadingIcon
import com.vellazo.core.designsystem.component.bottom_sheet.SlottedBottomSheetModal
import com.vellazo.core.designsystem.component.bottom_sheet.DefaultSlottedBottomSheetHeader
import com.vellazo.core.designsystem.component.button.PrimaryButton
import com.vellazo.core.designsystem.component.button.SecondaryButton
import com.vellazo.core.designsystem.theme.BodyFont
import com.vellazo.core.designsystem.theme.H3Font
import com.vellazo.core.designsystem.theme.H6Font
import com.vellazo.core.designsystem.theme.error_Light
import com.vellazo.core.designsystem.theme.success_Light
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor
import com.vellazo.featured_games_flow.presentation.toDp
import com.vellazo.featured_games_flow.state.mvi.BottomSheetState
import com.vellazo.featured_games_flow.state.mvi.Intention

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivateTournamentBottomSheet(
    view: View,
    state: BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState,
    showSheet: Boolean,
    sheetState: SheetState,
    onIntent: (Intention) -> Unit,
) {
    // The code survives recompositions and state changes from the caller; it is reset to empty
    // only by onDismiss or the Cancel button.
    var editableCode by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // Success gives the success colour and Failed the error colour; any other state falls back to
    // the theme's default text colour.
    val textColor = when (state) {
        BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Success -> success_Light
        BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Failed -> error_Light
        else -> onBackgroundColor()
    }
    // Holds the content column's height in pixels, rewritten on every layout pass, so the
    // Submitting branch can reuse the size of the form it replaces.
    var contentHeight by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so this runs once each time the sheet enters composition. The short delay
    // gives the text field time to be composed and attached to focusRequester before focus is
    // requested, which should open the keyboard straight away.
    LaunchedEffect(Unit) {
        delay(100)
        focusRequester.requestFocus()
    }

    // Runs the sheet's hide animation in the remembered scope. invokeOnCompletion fires whether
    // the animation finished or was cancelled, so the isVisible check makes sure the close intent
    // and reset happen only when the sheet really ended up hidden.
    fun onDismiss() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                onIntent(Intention.CloseBottomSheet)
                editableCode = ""
            }
        }
    }
    // Every close path goes through onDismiss, so the hide-then-notify order is the same
    // everywhere: a tap outside or back press, the sheet's own dismiss callback and the header's
    // close button.
    SlottedBottomSheetModal(
        visible = showSheet,
        onDismissRequest = { onDismiss() },
        onDismiss = { onDismiss() },
        sheetState = sheetState,
        dragHandle = null,
        header = {
            DefaultSlottedBottomSheetHeader(
                title = "PRIVATE TOURNAMENT",
                onClose = { onDismiss() }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { contentHeight = it.size.height }
                    .then(
                        if (state is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Submitting) {
                            // While Submitting, the column is fixed to the height measured for the
                            // form. For example, a form measured at 600 px keeps the sheet at 600
                            // px, converted by toDp, instead of shrinking to the smaller loading
                            // view. Because the fixed height is then re-measured, contentHeight
                            // keeps the same value.
                            Modifier.height(contentHeight.toDp())
                        } else Modifier
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Shows the entry form in every state except Submitting.
                if (state !is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Submitting) {
                    Spacer(Modifier.height(48.dp))
                    Text(
                        text = "Enter Join Code",
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = onBackgroundVariantColor(),
                        textAlign = TextAlign.Center,
                        style = H6Font()
                    )
                    Spacer(Modifier.height(8.dp))
                    // Every edit drops characters that are not letters or digits, so typing "ab-12
                    // c" stores "ab12c"; there is no length limit. When the state is Failed, any
                    // edit also sends ClearCodeEntryError so the caller can leave the error state.
                    // The font size is twice the H3 size.
                    TextField(
                        value = editableCode,
                        onValueChange = { newText: String ->
                            val alphanumeric = newText.filter { it.isLetterOrDigit() }
                            if (state is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Failed) {
                                onIntent(Intention.ClearCodeEntryError)
                            }
                            editableCode = alphanumeric
                        },
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .focusRequester(focusRequester),
                        textStyle = H3Font().copy(
                            fontSize = H3Font().fontSize * 2,
                            textAlign = TextAlign.Center,
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Unspecified,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { focusManager.clearFocus() }
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = textColor,
                            unfocusedTextColor = textColor,
                            disabledTextColor = textColor,
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            cursorColor = textColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        )
                    )
                    // The divider separates the code field from the result messages and buttons
                    // below it.
                    Spacer(Modifier.height(32.dp))
                    HorizontalDivider()
                    Spacer(Modifier.height(24.dp))
                    // The error line is composed only while the state is Failed, and it fades and
                    // expands in and out as that state comes and goes.
                    AnimatedVisibility(
                        visible = state is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Failed,
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut() + shrinkVertically(),
                        content = {

                            Column {
                                Text(
                                    text = "Incorrect join code",
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    color = error_Light,
                                    textAlign = TextAlign.Center,
                                    style = H6Font()
                                )
                            }
                        }
                    )
                    // The success line is shown only in Success and uses the same enter and exit
                    // animation as the error line.
                    AnimatedVisibility(
                        visible = state is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Success,
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut() + shrinkVertically(),
                        content = {

                            Column {
                                Text(
                                    text = "Successfully joined tournament!",
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    color = success_Light,
                                    textAlign = TextAlign.Center,
                                    style = H6Font()
                                )
                            }
                        }
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel sends CloseBottomSheet straight away and clears the code without
                        // running the hide animation that onDismiss uses. It is disabled once the
                        // join has succeeded.
                        SecondaryButton(
                            "Cancel",
                            onClick = { onIntent(Intention.CloseBottomSheet); editableCode = "" },
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .weight(1f),
                            enabled = state !is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.Success
                        )
                        // Submit sends the filtered code as typed. It is enabled only in
                        // NotSubmitted with a non-empty code, so it stays off during Failed until
                        // the caller moves the state back, and off after Success.
                        PrimaryButton(
                            "Submit",
                            onClick = { onIntent(Intention.SubmitPrivateTournamentCode(editableCode)) },
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .weight(1f),
                            enabled = state is BottomSheetState.PrivateTournamentCodeEntry.CodeSubmissionState.NotSubmitted && editableCode.isNotEmpty()
                        )
                    }
                    // Adds bottom padding under the button row so the buttons do not sit on the
                    // sheet's edge.
                    Spacer(Modifier.height(16.dp))
                } else {
                    // The loading view takes the same saved height as the form and centres its
                    // spinner and label vertically within it, so the sheet keeps its size during
                    // the submission.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .height(contentHeight.toDp()),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LoadingIcon()
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = "Joining Tournament...",
                            color = onBackgroundVariantColor(),
                            style = BodyFont()
                        )
                    }
                }
            }
        }
    )
}
