/*
 * Shows a modal bottom sheet titled "Funds" that displays a caller-supplied balance and offers add
 * and withdraw actions. It holds no state: the amount is shown as given, and every tap or
 * dismissal is passed to one of three callbacks, so the caller decides when the sheet closes.
 */
package com.vellazo.featured_games_flow.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.vellazo.common.wholeDollarOrRoundTwoDecimalString
import com.vellazo.core.designsystem.component.bottom_sheet.BottomSheetModal
import com.vellazo.core.designsystem.component.button.LucraTextButton
import com.vellazo.core.designsystem.theme.BodySmallFont
import com.vellazo.core.designsystem.theme.H5Font
import com.vellazo.core.designsystem.theme.h1Font
import com.vellazo.core.designsystem.theme.onBackgroundColor
import com.vellazo.core.designsystem.theme.onBackgroundInverseColor
import com.vellazo.core.designsystem.theme.onBackgroundVariantColor

/**
 * The function body is a single BottomSheetModal call, and the Column below is its trailing
 * content lambda. Only the modal's dismissal reaches dismissSheet; the two buttons do not close
 * the sheet themselves.
 */
@Composable
internal fun FundManagementBottomSheet(
    amount: Double,
    dismissSheet: () -> Unit,
    addFundsClicked: () -> Unit,
    withdrawFundsClicked: () -> Unit,
) = BottomSheetModal(
    onDismiss = dismissSheet,
    skipPartiallyExpanded = true,
    centerTitle = "Funds",
    titleStyle = H5Font(),
    drawBottomDivider = true
) {
    // Children are centred as a group, and each Text also fills the width with TextAlign.Center,
    // so wrapped lines stay centred too.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(48.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "Available funds",
            style = BodySmallFont(),
            color = onBackgroundVariantColor(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The value is formatted only by wholeDollarOrRoundTwoDecimalString; negative amounts get
        // no extra handling here.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = amount.wholeDollarOrRoundTwoDecimalString(),
            style = h1Font(),
            color = onBackgroundColor(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(48.dp))

        // The 48dp gaps above and below the balance set it apart before this divider.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = onBackgroundInverseColor()
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The 16dp side padding is applied before fillMaxWidth, so each button spans the sheet
        // width minus 32dp.
        LucraTextButton(
            text = "Add Funds",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            onClicked = addFundsClicked
        )

        Spacer(modifier = Modifier.height(8.dp))
        LucraTextButton(
            text = "Withdraw Funds",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            onClicked = withdrawFundsClicked
        )

        // The column adds no bottom padding of its own, so this gap is the only space below the
        // last button.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
