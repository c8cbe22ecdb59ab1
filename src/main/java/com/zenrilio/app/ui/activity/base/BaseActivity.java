/*
 * Abstract base activity that inherits SHOPermissionActivity's behaviour and adds nothing of its
 * own.
 */
package com.zenrilio.app.ui.activity.base;

import com.zenrilio.app.util.showoff.permission.SHOPermissionActivity;

abstract public class BaseActivity extends SHOPermissionActivity
{
}
