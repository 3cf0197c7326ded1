package app.gift.presenter;

import com.app.model.protocol.bean.Gift;
import com.bravatro.giftview.GiftView;

/**
 * Static entry points taking a GiftView.Host. The class holds no state of its own.
 */
public final class GiftViewHelper {
  public static void showGift(GiftView.Host host, Gift gift) {
  }

  public static void showGiftWithMessage(GiftView.Host host, Gift gift, String giftNumber) {
  }

  public static void clearGifts(GiftView.Host host) {
  }
}
