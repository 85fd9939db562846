// Stand-in for QMUIActivity (com.qmuiteam:arch, com.qmuiteam.qmui.arch), not served by the registry: the back key goes through doOnBackPressed().
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
