/*
 * Fills a DatabaseNode from create, alter and connect statements. Each routine eats the leading
 * token into the node and collects tokens up to the first clause keyword. It then loops on the
 * current token. A recognised keyword opens a fresh list from database.config(), which receives
 * the keyword and the tokens gathered after it. Some keywords pair with a follower, such as
 * default then set, and the follower stays in the same config list instead of opening a new one.
 */
package ru.nordator.parser;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.ddl.DatabaseNode;

final class ParserDatabase extends ParserAbstract<DatabaseNode> {

  public ParserDatabase(BaseParser parent) {
    super(parent);
  }

  @Override
  protected void parseCreate(DatabaseNode database) {
    // Clause keywords for create, given to call as skip tokens at every step, so any of them can
    // begin the next clause.
    final String[] keywords = new String[] {"user", "password", "role", "page_size", "length", "set", "default", "file", "difference"};
    database.add(eat());
    call(this::parseEverything, database, keywords);
    while (true) {
      if (match(current(), "default")) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
        // A set right after default stays in the default clause's list, so default character set x
        // fills one list rather than two.
        if (match(current(), "set")) {
          config.add(eat());
          call(this::parseEverything, config, keywords);
        }
      } else if (match(current(), "difference")) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
        // file right after difference joins the difference clause's list.
        if (match(current(), "file")) {
          config.add(eat());
          call(this::parseEverything, config, keywords);
        }
      } else if (match(current(), "file")) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
        // length right after file joins the file clause's list.
        if (match(current(), "length")) {
          config.add(eat());
          call(this::parseEverything, config, keywords);
        }
      } else if (matchAny(current(), keywords)) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else {
        assert false;
      }
    }
  }

  @Override
  protected void parseAlter(DatabaseNode database) {
    final String[] keywords = new String[] {"encrypt", "decrypt", "set", "add", "drop", "begin", "end"};
    database.add(eat());
    call(this::parseEverything, database, keywords);
    while (true) {
      if (match(current(), "set")) {
        NodeList config = database.config();
        config.add(eat());
        // character is added to the skip tokens only here. As a result, set ... character set is
        // gathered into one config list: the first set, then character, then the second set.
        call(this::parseEverything, config, union(keywords, "character"));
        if (match(current(), "character")) {
          config.add(eat());
          call(this::parseEverything, config, keywords);
          if (match(current(), "set")) {
            config.add(eat());
            call(this::parseEverything, config, keywords);
          }
        }
      } else if (match(current(), "add")) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else if (match(current(), "drop")) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else if (matchAny(current(), keywords)) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else {
        assert false;
      }
    }
  }

  public void parseConnect(DatabaseNode database) {
    final String[] keywords = new String[] {"user", "password", "cache", "role"};
    database.add(eat());
    call(this::parseEverything, database, keywords);
    while (true) {
      if (matchAny(current(), keywords)) {
        NodeList config = database.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else {
        assert false;
      }
    }
  }
}
