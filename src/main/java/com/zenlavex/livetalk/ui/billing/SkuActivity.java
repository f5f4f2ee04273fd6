/*
 * Hosts the coin store screen. On creation it takes the product list already loaded by the
 * BillingManager singleton. If nothing is loaded it shows a centered toast and closes; otherwise
 * it places a SkuFragment built from that list into the container.
 */
package com.zenlavex.livetalk.ui.billing;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.zenlavex.livetalk.BillingManager;

import org.bradarex.apprtc.R;

import java.util.List;

public class SkuActivity extends AppCompatActivity {

    private SkuFragment skuFragment;
    private List<ProductDetails> skuDetailsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sku_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Buy coins");
        skuDetailsList = BillingManager.getInstance().productDetails;

        // A null list and an empty list both mean the store cannot be shown, so the activity ends
        // right after the toast.
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "Service is not started yet, please try after few moments", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        } else {
            skuFragment = SkuFragment.newInstance(skuDetailsList);
            // commitNow adds the fragment synchronously, so it exists before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, skuFragment)
                    .commitNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow is handled as a plain back press, not as parent navigation.
        if (item.getItemId() == android.R.id.home) {          // back button
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
