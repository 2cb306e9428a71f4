/*
 * Connects the account-binding screen's views and click handler for ButterKnife. bind looks up the
 * two label text views as optional, so either field may be left null. It requires the QQ and
 * WeiXin rows and gives each a debouncing listener that forwards the click to the activity's
 * onClick. unbind runs the base step, then clears the two label fields.
 */
package com.live.edu.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.live.edu.R;
import com.live.edu.base.BaseActivity$$ViewBinder;

public class ThirdAccountActivity$$ViewBinder<T extends ThirdAccountActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base class bindings are applied before this subclass's own fields and listeners.
        super.bind(finder, target, source);

        View view;
        view = finder.findOptionalView(source, R.id.tvQQ, null);
        target.tvQQ = finder.castView(view, R.id.tvQQ, "field 'tvQQ'");
        view = finder.findOptionalView(source, R.id.tvWeiXin, null);
        target.tvWeiXin = finder.castView(view, R.id.tvWeiXin, "field 'tvWeiXin'");
        view = finder.findRequiredView(source, R.id.RL_QQ, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.RL_WEIXIN, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.tvQQ = null;
        target.tvWeiXin = null;
    }
}
