/*
 * Reacts to a CustomSloganAndLogoBean event by updating the logo on the fragment's schedule
 * layout. The logo counts as missing when the portrait entity is null or its URL is null or blank.
 * If it is missing, the layout gets true and then null. Otherwise it gets false and then the URL.
 */
package unnamed;

import app.cylania.account.entry.CustomSloganAndLogoBean;
import app.cylania.account.entry.PortraitEntityList;
import app.cylania.course.ui.ScheduleFragment;
import app.cylania.utils.LogUtils;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.text.StringsKt;

public final class ScheduleLogoConsumer implements Consumer {
    public final ScheduleFragment fragment;

    public ScheduleLogoConsumer(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object event) {
        // The cast throws ClassCastException if the stream delivers any other event type.
        CustomSloganAndLogoBean bean = (CustomSloganAndLogoBean) event;
        LogUtils.i("ScheduleFragment", "ScheduleFragment RxBus监听得到" + bean);

        PortraitEntityList.PortraitEntity entity = bean.portraitEntity;
        boolean isNullLogo = false;
        if (entity != null) {
            String logoUrl = entity.getLogoUrl();
            // isBlank also treats whitespace-only URLs such as "  " as missing.
            if (logoUrl == null || StringsKt.isBlank(logoUrl)) {
                isNullLogo = true;
            }
        } else {
            isNullLogo = true;
        }

        if (!isNullLogo) {
            // setEmpLogo is called twice per event through two overloads: first with the boolean,
            // then with the URL or null.
            fragment.getBinding().scheduleLayout.setEmpLogo(false);
            fragment.getBinding().scheduleLayout.setEmpLogo(
                bean.portraitEntity.getLogoUrl());
        } else {
            fragment.getBinding().scheduleLayout.setEmpLogo(true);
            fragment.getBinding().scheduleLayout.setEmpLogo(null);
        }
    }
}
