// Stand-in for material-dialogs' DialogAction: the dialog's buttons, of which the app names the
// positive one.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
