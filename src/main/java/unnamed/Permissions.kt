package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/** Asks for runtime permissions; the callback gets (all granted, granted, denied) as they stand after asking. */
class PermissionRequest(private val act: Activity) {
    private var list: List<String> = emptyList()

    fun permissions(permissions: List<String>) = apply { list = permissions }

    fun request(cb: (Boolean, List<String>, List<String>) -> Unit) {
        val (granted, denied) = list.partition { PermissionHelper.isGranted(act, it) }
        if (denied.isNotEmpty()) ActivityCompat.requestPermissions(act, denied.toTypedArray(), 0)
        cb(denied.isEmpty(), granted, denied)
    }
}

object PermissionHelper {
    fun isGranted(ctx: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

    fun init(act: FragmentActivity) = PermissionRequest(act)

    fun storageRequest(): (Activity) -> Unit = { PermissionRequest(it).permissions(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)).request { _, _, _ -> } }
}

object PermissionActions {
    fun permissionAction(): (Activity) -> Unit = PermissionHelper.storageRequest()
}
