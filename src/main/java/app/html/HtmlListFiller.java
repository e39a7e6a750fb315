/*
 * Fills a jsoup Document in place: it sets the page title from the template, detaches the element
 * with id "repeated", and appends one filled clone of it per link item, in list order, to the
 * element with id "content". It returns Unit, so it can serve as a Kotlin one-argument function
 * over a Document.
 */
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
  public final Object invoke(Object page) {
    Document document = (Document)page;
    Intrinsics.checkNotNullParameter(document, "$this$null");
    document.title(template.title);
    final Element body = document.body();
    Intrinsics.checkNotNullExpressionValue(body, "body()");
    final Element repeated = body.getElementById("repeated");
    Intrinsics.checkNotNullExpressionValue(repeated, "getElementById(string)");
    // Detaching the prototype keeps the unfilled original out of the page, while each clone taken
    // from it afterwards is filled separately.
    repeated.remove();
    final Element content = body.getElementById("content");
    Intrinsics.checkNotNullExpressionValue(items, "list");
    for (LinkItem link : items) {
      Element repeat = repeated.clone();
      Intrinsics.checkNotNullExpressionValue(repeat, "clone()");
      // Each clone's first anchor links to the item's URL, and its "title" and "url" elements show
      // the item's text.
      repeat.getElementsByTag("a").first().attr("href", link.getUrl());
      repeat.getElementById("title").text(link.getTitle());
      repeat.getElementById("url").text(link.getUrl());
      content.appendChild(repeat);
    }
    Intrinsics.checkNotNullExpressionValue(content, "getElementById(string).also(build)");
    return Unit.INSTANCE;
  }

  public HtmlListFiller(HtmlTemplate template, List<LinkItem> items) {
    super(1);
    this.template = template;
    this.items = items;
  }
}
