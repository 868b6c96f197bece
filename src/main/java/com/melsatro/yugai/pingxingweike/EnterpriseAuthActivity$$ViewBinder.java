/*
 * Connects an EnterpriseAuthActivity to its inflated layout. bind looks up fifteen views by
 * resource ID in the given source and casts each into the matching field of the target. Seven of
 * those views also get a click listener that forwards to the target's single onClick method.
 * unbind sets the same fifteen fields back to null, so the fields are usable only between a bind
 * call and the next unbind. The string passed with each lookup names the field, and where relevant
 * the method, that the view serves.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T, so a subclass of EnterpriseAuthActivity can be bound through this same binder.
 * The fields are assigned directly, which needs them to be reachable from this package.
 */
public class EnterpriseAuthActivity$$ViewBinder<T extends EnterpriseAuthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call makes ButterKnife throw if the ID is absent from the source, so a
   * layout missing any of these IDs fails during binding instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'mEtId'");
    target.mEtId = finder.castView(view, R.id.et_id, "field 'mEtId'");
    view = finder.findRequiredView(source, R.id.et_enterprise_name, "field 'mEtEnterpriseName'");
    target.mEtEnterpriseName = finder.castView(view, R.id.et_enterprise_name, "field 'mEtEnterpriseName'");
    view = finder.findRequiredView(source, R.id.et_enterprise_phone, "field 'mEtEnterprisePhone'");
    target.mEtEnterprisePhone = finder.castView(view, R.id.et_enterprise_phone, "field 'mEtEnterprisePhone'");
    view = finder.findRequiredView(source, R.id.et_license_number, "field 'mEtLicenseNumber'");
    target.mEtLicenseNumber = finder.castView(view, R.id.et_license_number, "field 'mEtLicenseNumber'");
    view = finder.findRequiredView(source, R.id.et_organization_code, "field 'mEtOrganizationCode'");
    target.mEtOrganizationCode = finder.castView(view, R.id.et_organization_code, "field 'mEtOrganizationCode'");
    // For a view that is both a field and a click target, the description names both uses, so a
    // failed lookup reports each of them.
    view = finder.findRequiredView(source, R.id.img1, "field 'mImg1' and method 'onClick'");
    target.mImg1 = finder.castView(view, R.id.img1, "field 'mImg1'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // re-enabled on the main thread, so a quick double tap reaches onClick once. onClick tells the
    // seven views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img2, "field 'mImg2' and method 'onClick'");
    target.mImg2 = finder.castView(view, R.id.img2, "field 'mImg2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_corporate_address, "field 'mBtCorporateAddress' and method 'onClick'");
    target.mBtCorporateAddress = finder.castView(view, R.id.bt_corporate_address, "field 'mBtCorporateAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_corporate_address, "field 'mEtCorporateAddress'");
    target.mEtCorporateAddress = finder.castView(view, R.id.et_corporate_address, "field 'mEtCorporateAddress'");
    view = finder.findRequiredView(source, R.id.img3, "field 'mImg3' and method 'onClick'");
    target.mImg3 = finder.castView(view, R.id.img3, "field 'mImg3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img4, "field 'mImg4' and method 'onClick'");
    target.mImg4 = finder.castView(view, R.id.img4, "field 'mImg4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_enterprise_address, "field 'mBtEnterpriseAddress' and method 'onClick'");
    target.mBtEnterpriseAddress = finder.castView(view, R.id.bt_enterprise_address, "field 'mBtEnterpriseAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_enterprise_address, "field 'mEtEnterpriseAddress'");
    target.mEtEnterpriseAddress = finder.castView(view, R.id.et_enterprise_address, "field 'mEtEnterpriseAddress'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the field references on the target; the click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.mEtName = null;
    target.mEtId = null;
    target.mEtEnterpriseName = null;
    target.mEtEnterprisePhone = null;
    target.mEtLicenseNumber = null;
    target.mEtOrganizationCode = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mBtCorporateAddress = null;
    target.mEtCorporateAddress = null;
    target.mImg3 = null;
    target.mImg4 = null;
    target.mBtEnterpriseAddress = null;
    target.mEtEnterpriseAddress = null;
    target.mConfirm = null;
  }
}
