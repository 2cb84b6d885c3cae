/*
 * Fills a UserNode for create and alter alike. Each listed keyword opens a config list that holds
 * it and the tokens after it. The tags clause also takes a parenthesised tag list, which is parsed
 * into a TagsNode where each comma-separated tag gets its own list.
 */
package ru.nordator.parser;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.ddl.UserNode;
import ru.nordator.sql.node.dml.TagsNode;

final class ParserUser extends ParserAbstract<UserNode> {

  public ParserUser(BaseParser parent) {
    super(parent);
  }

  @Override
  protected void parseCreate(UserNode user) {
    final String[] keywords = new String[] {"password", "firstname", "middlename", "lastname", "active", "inactive", "using", "tags", "grant", "revoke"};
    user.add(eat());
    call(this::parseEverything, user, keywords);
    while (true) {
      if (match(current(), "tags")) {
        NodeList config = user.config();
        config.add(eat());
        call(this::parseEverything, config, keywords, "(");
        if (match(current(), "(")) {
          NodeList sublist = config.concat();
          sublist.add(eat());
          TagsNode tags = sublist.sublist(TagsNode.class);
          call(this::parseTags, tags, ")");
          sublist.add(eat());
        }
        // Tokens between the closing parenthesis and the next keyword stay in the tags config
        // list.
        call(this::parseEverything, config, keywords);
      } else if (matchAny(current(), keywords)) {
        NodeList config = user.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else {
        assert false;
      }
    }
  }

  @Override
  protected void parseAlter(UserNode user) {
    parseCreate(user);
  }

  private void parseTags(TagsNode tags) {
    while (true) {
      // Each tag's tokens go into a spaced sublist; the token after them, a comma or closing
      // token, is appended to the tag list.
      NodeList tag = tags.tag();
      NodeList sublist = tag.spaced();
      call(this::parseEverything, sublist, ",");
      tag.add(eat());
    }
  }
}
