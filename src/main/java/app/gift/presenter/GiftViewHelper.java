package app.gift.presenter;

import com.app.model.protocol.bean.Gift;
import com.bravatro.giftview.GiftView;

import app.api.ServiceLocator;

/**
 * Static entry points taking a GiftView.Host: the gifts a host's panel sent are handed on to the
 * app's gift animation over the screen in front. The class holds no state of its own.
 */
public final class GiftViewHelper {
  public static void showGift(GiftView.Host host, Gift gift) {
    ServiceLocator.getFunctionRouter().showGift(gift);
  }

  /**
   * The gift plays as sent that many times.
   */
  public static void showGiftWithMessage(GiftView.Host host, Gift gift, String giftNumber) {
    gift.setNum(Integer.parseInt(giftNumber));
    showGift(host, gift);
  }

  public static void clearGifts(GiftView.Host host) {
    ServiceLocator.getFunctionRouter().onRefreshRequested();
  }
}
