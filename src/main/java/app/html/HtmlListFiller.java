package app.html;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import com.brinevo.android.mymedia.browser.database.LinkItem;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import kotlin.Unit;

/** Sets the page title and adds one copy of the "repeated" element per link to "content". */
public final class HtmlListFiller extends Lambda implements Function1 {
  public final List<LinkItem> items;
  public final HtmlTemplate template;

  @Override
  public final Object invoke(Object p1) {
    Document document = (Document)p1;
    Intrinsics.checkNotNullParameter(document, "$this$null");
    document.title(template.title);
    final Iterable list = items;
    final org.jsoup.nodes.Element battery = document.body();
    Intrinsics.checkNotNullExpressionValue(battery, "body()");
    // The template element is detached first, so only its copies, one per link, end up in the
    // page.
    final org.jsoup.nodes.Element usPerBattery = battery.getElementById("repeated");
    Intrinsics.checkNotNullExpressionValue(usPerBattery, "getElementById(string)");
    usPerBattery.remove();
    final org.jsoup.nodes.Element repeated = battery.getElementById("content");
    Intrinsics.checkNotNullExpressionValue(list, "list");
    // Copies are appended in list order; an empty list leaves "content" without copies.
    for (LinkItem it : (Iterable<LinkItem>) list) {
      org.jsoup.nodes.Element repeat = usPerBattery.clone();
      Intrinsics.checkNotNullExpressionValue(repeat, "clone()");
      // Each copy must contain an "a" element and elements with ids "title" and "url".
      repeat.getElementsByTag("a").first().attr("href", it.getUrl());
      repeat.getElementById("title").text(it.getTitle());
      repeat.getElementById("url").text(it.getUrl());
      repeated.appendChild(repeat);
    }
    Intrinsics.checkNotNullExpressionValue(repeated, "getElementById(string).also(build)");
    return Unit.INSTANCE;
  }

  public HtmlListFiller(HtmlTemplate template, List<LinkItem> items) {
    super(1);
    this.template = template;
    this.items = items;
  }
}
