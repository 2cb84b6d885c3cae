/*
 * Base for sub-parsers that each fill one node-list type. parse picks the create or alter routine
 * from a flag. Every token-cursor method and every call overload is forwarded to the parent
 * parser, so a sub-parser reads and advances the same token stream as the parser that created it.
 */
package ru.nordator.parser;

import java.util.function.Consumer;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.token.QueryToken;

abstract class ParserAbstract<NodeListImpl extends NodeList> extends BaseParser {

  /**
   * Parser that owns the token position; cursor reads, border changes and call invocations all go
   * through it.
   */
  private final BaseParser parent;

  protected ParserAbstract(BaseParser parent) {
    // Takes the parent's configuration so both parsers are set up from the same object.
    super(parent.configuration);
    this.parent = parent;
  }

  public final void parse(NodeListImpl nodeList, boolean alterQuery) {
    if (alterQuery) {
      parseAlter(nodeList);
    } else {
      parseCreate(nodeList);
    }
  }

  protected abstract void parseCreate(NodeListImpl node);

  protected abstract void parseAlter(NodeListImpl node);

  @Override
  protected <T> void call(Consumer<T> method, T arguments, String[] skip, String... addition) {
    parent.call(method, arguments, skip, addition);
  }

  @Override
  protected <T> void call(Consumer<T> method, T arguments, BaseParser.Constraint constraint) {
    parent.call(method, arguments, constraint);
  }

  @Override
  protected <T> void call(Consumer<T> method, T arguments, String... skip) {
    parent.call(method, arguments, skip);
  }

  @Override
  protected <T> void call(Consumer<T> method, T arguments, int... skip) {
    parent.call(method, arguments, skip);
  }

  @Override
  protected QueryToken current() {
    return parent.current();
  }

  @Override
  protected QueryToken next() {
    return parent.next();
  }

  @Override
  protected QueryToken token() {
    return parent.token();
  }

  @Override
  protected QueryToken eat() {
    return parent.eat();
  }

  @Override
  protected void placeBorder() {
    parent.placeBorder();
  }

  @Override
  protected void removeBorder() {
    parent.removeBorder();
  }
}
