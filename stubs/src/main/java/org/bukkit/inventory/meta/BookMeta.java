// Stand-in for Bukkit's BookMeta: a written book's title, author and pages.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {
    private String title;
    private String author;
    private List<String> pages = List.of();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPages(List<String> pages) {
        this.pages = List.copyOf(pages);
    }

    /** One line: a new line inside a page shows as \n. */
    @Override
    public String toString() {
        return " title " + title + ", author " + author + ", pages " + pages.toString().replace("\n", "\\n");
    }
}
