/*
 * Shows what the pro version adds and a purchase button, and hides the unlock section when
 * BillingHelper already reports a purchase. Clicks on the views registered in initViews come back
 * through BindingActivity's onViewClick. A purchase result is shown as a toast, and the page
 * closes only on success.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fenvaro.promotion.billing.BillingHelper;
import com.ralvoza.equalizerplayer.R;

import app.ui.base.BindingActivity;
import app.ui.binding.ActivityPayBinding;

/**
 * The unlock-pro page: what the pro version brings and its purchase button. The purchase goes
 * through the billing stand-in, which answers "not purchased".
 */
public class PayActivity extends BindingActivity<ActivityPayBinding> {

    @Override
    protected ActivityPayBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPayBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        binding.unlockLayout.setVisibility(BillingHelper.isPurchased(this) ? View.GONE : View.VISIBLE);
        setClickListeners(binding.ivClose, binding.tvPurchase);
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_purchase) {
            // The callback toasts either outcome, so an unsuccessful purchase leaves the user on
            // this page with the not-purchased message.
            BillingHelper.purchase(this, purchased -> {
                Toast.makeText(this, purchased ? R.string.pay_purchased : R.string.pay_not_purchased,
                        Toast.LENGTH_SHORT).show();
                if (purchased) finish();
            });
        }
    }
}
