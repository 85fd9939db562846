/*
 * Wraps runtime permission requests and permission-related system pages. PermissionRequest
 * collects the permission list first and then hands it to XXPermissions, reporting the answer as
 * (all granted, granted, denied). The other objects create such a request from an activity, a
 * fragment's activity, or a fixed storage permission, check a single permission, or open the app's
 * notification settings.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/** Asks for runtime permissions; the callback gets (all granted, granted, denied) once the user has answered. */
class PermissionRequest(private val act: Activity) {
    /**
     * Set by permissions() before request(); the denied branch also uses it to work out which
     * permissions were granted.
     */
    private var list: List<String> = emptyList()

    fun permissions(permissions: List<String>) = apply { list = permissions }

    fun permission(permission: String) = permissions(listOf(permission))

    /**
     * The list is spread into the library's varargs, so an empty list requests nothing.
     */
    fun request(cb: (Boolean, List<String>, List<String>) -> Unit) = XXPermissions.with(act).permission(*list.toTypedArray())
        .request(object : OnPermissionCallback {
            // A partial grant does not call cb here; that outcome is reported through onDenied.
            override fun onGranted(permissions: List<String>, all: Boolean) { if (all) cb(true, permissions, emptyList()) }
            // Granted is the requested list minus the denied ones. Example: asking for A and B
            // with B denied gives (false, [A], [B]).
            override fun onDenied(permissions: List<String>, never: Boolean) = cb(false, list - permissions.toSet(), permissions)
        })
}

object PermissionHelper {
    fun isGranted(ctx: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

    fun init(act: FragmentActivity) = PermissionRequest(act)

    /**
     * Asks for storage write access and ignores the answer.
     */
    fun storageRequest(): (Activity) -> Unit = { PermissionRequest(it).permissions(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)).request { _, _, _ -> } }
}

object PermissionActions {
    fun permissionAction(): (Activity) -> Unit = PermissionHelper.storageRequest()
}

/** A permission request made from a fragment (asked through its activity). */
object PermissionRequester {
    /**
     * requireActivity throws when the fragment is not attached to an activity.
     */
    fun with(fragment: Fragment) = PermissionRequest(fragment.requireActivity())
}

object NotificationSettingsHelper {
    /** Opens the system page of this app's notification settings. */
    fun openNotificationSettings(ctx: Context) = ctx.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
