package app.html;

import fj.Function1;

import gj.Intrinsics;
import gj.Lambda;

import java.util.List;

import links.LinkItem;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import ui.Unit;

/** Sets the page title and adds one copy of the "repeated" element per link to "content". */
public final class HtmlListFiller extends Lambda implements Function1 {
  public final List<LinkItem> items;
  public final HtmlTemplate template;

  @Override
  public final Object invoke(Object p1) {
    Document document = (Document)p1;
    Intrinsics.f(document, "$this$null");
    document.title(template.title);
    final Iterable list = items;
    final org.jsoup.nodes.Element battery = document.body();
    Intrinsics.e(battery, "body()");
    // The template element is detached first, so only its copies, one per link, end up in the
    // page.
    final org.jsoup.nodes.Element usPerBattery = battery.getElementById("repeated");
    Intrinsics.e(usPerBattery, "getElementById(string)");
    usPerBattery.remove();
    final org.jsoup.nodes.Element repeated = battery.getElementById("content");
    Intrinsics.e(list, "list");
    // Copies are appended in list order; an empty list leaves "content" without copies.
    for (LinkItem it : (Iterable<LinkItem>) list) {
      org.jsoup.nodes.Element repeat = usPerBattery.clone();
      Intrinsics.e(repeat, "clone()");
      // Each copy must contain an "a" element and elements with ids "title" and "url".
      repeat.getElementsByTag("a").first().attr("href", it.url);
      repeat.getElementById("title").text(it.title);
      repeat.getElementById("url").text(it.url);
      repeated.appendChild(repeat);
    }
    Intrinsics.e(repeated, "getElementById(string).also(build)");
    return Unit.a;
  }

  public HtmlListFiller(HtmlTemplate template, List<LinkItem> items) {
    super(1);
    this.template = template;
    this.items = items;
  }
}
