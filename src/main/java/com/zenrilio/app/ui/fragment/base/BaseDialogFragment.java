package com.zenrilio.app.ui.fragment.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs, like BaseActivity for activities.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
