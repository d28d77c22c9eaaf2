/*
 * Maps Android layout resource ids and view tags to generated data binding classes for eighteen
 * layouts, following the androidx DataBinderMapper contract. A layout id is first turned into a
 * small local number through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that
 * number, checks the root view's tag string and builds the matching binding. getLayoutId runs the
 * other way, from tag string back to layout id, through a separate table, so the tag text must
 * agree in both places. The static tables are filled in static initializers and are only read
 * afterwards.
 */
package com.obbetia.angel.voice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obbetia.angel.voice.databinding.ActivityChatGptBindingImpl;
import com.obbetia.angel.voice.databinding.ActivityVoiceMainBindingImpl;
import com.obbetia.angel.voice.databinding.CarHomeContentBindingImpl;
import com.obbetia.angel.voice.databinding.CarHomeDetailIcItemBindingImpl;
import com.obbetia.angel.voice.databinding.ChatGptAnswerListItemBindingImpl;
import com.obbetia.angel.voice.databinding.ChatGptAskListItemBindingImpl;
import com.obbetia.angel.voice.databinding.ChatGptAsrLayoutBindingImpl;
import com.obbetia.angel.voice.databinding.ChatGptContentEmptyLayoutBindingImpl;
import com.obbetia.angel.voice.databinding.DialogCarHomeBindingImpl;
import com.obbetia.angel.voice.databinding.DialogChatGptBindingImpl;
import com.obbetia.angel.voice.databinding.FullDuplexLayoutBindingImpl;
import com.obbetia.angel.voice.databinding.HomeMainTemplateTopSettingButtonBindingImpl;
import com.obbetia.angel.voice.databinding.HomeMainTemplateTopViewBindingImpl;
import com.obbetia.angel.voice.databinding.HomeTemplateBotListQueryItemBindingImpl;
import com.obbetia.angel.voice.databinding.HomeTemplateBotListTitleItemBindingImpl;
import com.obbetia.angel.voice.databinding.HomeTemplateBotOneTemplateListItemBindingImpl;
import com.obbetia.angel.voice.databinding.HomeTemplateViewOneOrTwoBindingImpl;
import com.obbetia.angel.voice.databinding.MenuVerticalListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout needs four edits: a new constant, a put in the static block below, a switch case
 * in getDataBinder and a tag entry in InnerLayoutIdLookup. If any one is missing, that layout
 * returns null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * stand for an unknown layout in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYCHATGPT = 1;

  private static final int LAYOUT_ACTIVITYVOICEMAIN = 2;

  private static final int LAYOUT_CARHOMECONTENT = 3;

  private static final int LAYOUT_CARHOMEDETAILICITEM = 4;

  private static final int LAYOUT_CHATGPTANSWERLISTITEM = 5;

  private static final int LAYOUT_CHATGPTASKLISTITEM = 6;

  private static final int LAYOUT_CHATGPTASRLAYOUT = 7;

  private static final int LAYOUT_CHATGPTCONTENTEMPTYLAYOUT = 8;

  private static final int LAYOUT_DIALOGCARHOME = 9;

  private static final int LAYOUT_DIALOGCHATGPT = 10;

  private static final int LAYOUT_FULLDUPLEXLAYOUT = 11;

  private static final int LAYOUT_HOMEMAINTEMPLATETOPSETTINGBUTTON = 12;

  private static final int LAYOUT_HOMEMAINTEMPLATETOPVIEW = 13;

  private static final int LAYOUT_HOMETEMPLATEBOTLISTQUERYITEM = 14;

  private static final int LAYOUT_HOMETEMPLATEBOTLISTTITLEITEM = 15;

  private static final int LAYOUT_HOMETEMPLATEBOTONETEMPLATELISTITEM = 16;

  private static final int LAYOUT_HOMETEMPLATEVIEWONEORTWO = 17;

  private static final int LAYOUT_MENUVERTICALLISTITEM = 18;

  /**
   * Translates R.layout ids into the local numbers above; the initial capacity 18 matches the
   * number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each layout id is registered once; putting a duplicate key would overwrite the earlier local
    // number rather than add a second one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_gpt, LAYOUT_ACTIVITYCHATGPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_main, LAYOUT_ACTIVITYVOICEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.car_home_content, LAYOUT_CARHOMECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.car_home_detail_ic_item, LAYOUT_CARHOMEDETAILICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_gpt_answer_list_item, LAYOUT_CHATGPTANSWERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_gpt_ask_list_item, LAYOUT_CHATGPTASKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_gpt_asr_layout, LAYOUT_CHATGPTASRLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_gpt_content_empty_layout, LAYOUT_CHATGPTCONTENTEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_car_home, LAYOUT_DIALOGCARHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chat_gpt, LAYOUT_DIALOGCHATGPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_duplex_layout, LAYOUT_FULLDUPLEXLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_main_template_top_setting_button, LAYOUT_HOMEMAINTEMPLATETOPSETTINGBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_main_template_top_view, LAYOUT_HOMEMAINTEMPLATETOPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_template_bot_list_query_item, LAYOUT_HOMETEMPLATEBOTLISTQUERYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_template_bot_list_title_item, LAYOUT_HOMETEMPLATEBOTLISTTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_template_bot_one_template_list_item, LAYOUT_HOMETEMPLATEBOTONETEMPLATELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_template_view_one_or_two, LAYOUT_HOMETEMPLATEVIEWONEORTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_vertical_list_item, LAYOUT_MENUVERTICALLISTITEM);
  }

  /**
   * Builds the binding for a single root view. Example: a layoutId of R.layout.dialog_chat_gpt
   * looks up 10, the view's tag must equal layout/dialog_chat_gpt_0, and a
   * DialogChatGptBindingImpl is returned. A layout id not in the table returns null without the
   * tag ever being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout id was not registered, so control skips straight to the final return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched, so this throws a
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No default branch is needed because the lookup only yields the values 1 to 18, each
      // handled by a case below. Every case either returns a binding or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHATGPT: {
          // equals is called on the literal, so a tag of any type, including a non-String, is
          // compared without a cast and simply fails the check.
          if ("layout/activity_chat_gpt_0".equals(tag)) {
            return new ActivityChatGptBindingImpl(component, view);
          }
          // A tag that exists but names another layout ends here with an IllegalArgumentException
          // that carries the received tag.
          throw new IllegalArgumentException("The tag for activity_chat_gpt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICEMAIN: {
          if ("layout/activity_voice_main_0".equals(tag)) {
            return new ActivityVoiceMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CARHOMECONTENT: {
          if ("layout/car_home_content_0".equals(tag)) {
            return new CarHomeContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for car_home_content is invalid. Received: " + tag);
        }
        case  LAYOUT_CARHOMEDETAILICITEM: {
          if ("layout/car_home_detail_ic_item_0".equals(tag)) {
            return new CarHomeDetailIcItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for car_home_detail_ic_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATGPTANSWERLISTITEM: {
          if ("layout/chat_gpt_answer_list_item_0".equals(tag)) {
            return new ChatGptAnswerListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_gpt_answer_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATGPTASKLISTITEM: {
          if ("layout/chat_gpt_ask_list_item_0".equals(tag)) {
            return new ChatGptAskListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_gpt_ask_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATGPTASRLAYOUT: {
          if ("layout/chat_gpt_asr_layout_0".equals(tag)) {
            return new ChatGptAsrLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_gpt_asr_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATGPTCONTENTEMPTYLAYOUT: {
          if ("layout/chat_gpt_content_empty_layout_0".equals(tag)) {
            return new ChatGptContentEmptyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_gpt_content_empty_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCARHOME: {
          if ("layout/dialog_car_home_0".equals(tag)) {
            return new DialogCarHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_car_home is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHATGPT: {
          if ("layout/dialog_chat_gpt_0".equals(tag)) {
            return new DialogChatGptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_gpt is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLDUPLEXLAYOUT: {
          if ("layout/full_duplex_layout_0".equals(tag)) {
            return new FullDuplexLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for full_duplex_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMAINTEMPLATETOPSETTINGBUTTON: {
          if ("layout/home_main_template_top_setting_button_0".equals(tag)) {
            return new HomeMainTemplateTopSettingButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_main_template_top_setting_button is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMAINTEMPLATETOPVIEW: {
          if ("layout/home_main_template_top_view_0".equals(tag)) {
            return new HomeMainTemplateTopViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_main_template_top_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEBOTLISTQUERYITEM: {
          if ("layout/home_template_bot_list_query_item_0".equals(tag)) {
            return new HomeTemplateBotListQueryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_bot_list_query_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEBOTLISTTITLEITEM: {
          if ("layout/home_template_bot_list_title_item_0".equals(tag)) {
            return new HomeTemplateBotListTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_bot_list_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEBOTONETEMPLATELISTITEM: {
          if ("layout/home_template_bot_one_template_list_item_0".equals(tag)) {
            return new HomeTemplateBotOneTemplateListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_bot_one_template_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEVIEWONEORTWO: {
          if ("layout/home_template_view_one_or_two_0".equals(tag)) {
            return new HomeTemplateViewOneOrTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_view_one_or_two is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUVERTICALLISTITEM: {
          if ("layout/menu_vertical_list_item_0".equals(tag)) {
            return new MenuVerticalListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_vertical_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null, and for a registered layout only the
   * first view's tag is checked for null. No branch here builds a binding, so every path either
   * throws or returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the other entries in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag string such as layout/full_duplex_layout_0 to
   * R.layout.full_duplex_layout; a null or unrecognised tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here runs its static initializer on the first call, so the map
    // is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so the missing-key case is mapped to 0 before
    // returning.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding variable id. Only 0 is registered, giving _all, and
   * SparseArray.get yields null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list on each call holding one new androidx base adapters mapper; capacity 1
   * matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for id-to-name pairs, initialized on first use by convertBrIdToString; capacity 2
   * exceeds the single entry it holds.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId. Its keys must match the literals tested in getDataBinder,
   * or a tag resolved here would be rejected there, or the reverse.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the initial capacity 18 up to 32, giving a resize threshold of 24 at the
     * default load factor, so the 18 puts below never resize it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_chat_gpt_0", R.layout.activity_chat_gpt);
      sKeys.put("layout/activity_voice_main_0", R.layout.activity_voice_main);
      sKeys.put("layout/car_home_content_0", R.layout.car_home_content);
      sKeys.put("layout/car_home_detail_ic_item_0", R.layout.car_home_detail_ic_item);
      sKeys.put("layout/chat_gpt_answer_list_item_0", R.layout.chat_gpt_answer_list_item);
      sKeys.put("layout/chat_gpt_ask_list_item_0", R.layout.chat_gpt_ask_list_item);
      sKeys.put("layout/chat_gpt_asr_layout_0", R.layout.chat_gpt_asr_layout);
      sKeys.put("layout/chat_gpt_content_empty_layout_0", R.layout.chat_gpt_content_empty_layout);
      sKeys.put("layout/dialog_car_home_0", R.layout.dialog_car_home);
      sKeys.put("layout/dialog_chat_gpt_0", R.layout.dialog_chat_gpt);
      sKeys.put("layout/full_duplex_layout_0", R.layout.full_duplex_layout);
      sKeys.put("layout/home_main_template_top_setting_button_0", R.layout.home_main_template_top_setting_button);
      sKeys.put("layout/home_main_template_top_view_0", R.layout.home_main_template_top_view);
      sKeys.put("layout/home_template_bot_list_query_item_0", R.layout.home_template_bot_list_query_item);
      sKeys.put("layout/home_template_bot_list_title_item_0", R.layout.home_template_bot_list_title_item);
      sKeys.put("layout/home_template_bot_one_template_list_item_0", R.layout.home_template_bot_one_template_list_item);
      sKeys.put("layout/home_template_view_one_or_two_0", R.layout.home_template_view_one_or_two);
      sKeys.put("layout/menu_vertical_list_item_0", R.layout.menu_vertical_list_item);
    }
  }
}
