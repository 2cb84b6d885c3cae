/*
 * Fills a TableNode for create table and alter table statements. Create splits the statement into
 * the column block and clauses such as on commit, external file, sql security and tablespace, each
 * in its own sub-list of the table node. Each entry of the column block gets a concat sublist,
 * which becomes a TableColumnNode or a TableConstraintNode depending on its first keyword. Alter
 * marks the node as an alter query and stores each comma-separated action in a spaced sublist of
 * the modification list.
 */
package ru.nordator.parser;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.common.TableColumnsNode;
import ru.nordator.sql.node.ddl.CharacterSetNode;
import ru.nordator.sql.node.ddl.TableColumnNode;
import ru.nordator.sql.node.ddl.TableConstraintNode;
import ru.nordator.sql.node.ddl.TableNode;
import ru.nordator.sql.node.dml.ConditionNode;
import ru.nordator.sql.token.QueryToken;

final class ParserTable extends ParserAbstract<TableNode> {

  public ParserTable(BaseParser parent) {
    super(parent);
  }

  @Override
  protected void parseCreate(TableNode table) {
    final String[] keywords = new String[] {"tablespace", "external", "on", "in", "sql"};
    table.add(eat());
    call(this::parseEverything, table, keywords, "(");
    while (true) {
      if (match(current(), "(")) {
        // The column block goes into table.columns(); leftover tokens before the next clause go
        // back to the table node itself.
        parseColumnsDefinition(table.columns());
        call(this::parseEverything, table, keywords);
      } else if (match(current(), "on")) {
        NodeList commit = table.commit();
        commit.add(eat());
        // delete is an extra stop, so on commit delete rows keeps delete inside the commit list.
        call(this::parseEverything, commit, keywords, "delete");
        if (match(current(), "delete")) {
          commit.add(eat());
          call(this::parseEverything, commit, keywords);
        }
      } else if (match(current(), "external")) {
        NodeList external = table.external();
        external.add(eat());
        call(this::parseEverything, external, keywords, "(");
      } else if (match(current(), "sql")) {
        NodeList security = table.security();
        security.add(eat());
        call(this::parseEverything, security, keywords);
      } else if (matchAny(current(), "in", "tablespace")) {
        NodeList tablespace = table.tablespace();
        tablespace.add(eat());
        // tablespace is removed from the skip set, so in tablespace name stays in one list instead
        // of tablespace opening a clause of its own.
        call(this::parseEverything, tablespace, exclude(keywords, "tablespace"));
      } else {
        assert false;
      }
    }
  }

  @Override
  protected void parseAlter(TableNode table) {
    final String[] keywords = new String[] {"add", "alter", "drop", "set", "enable", "disable"};
    table.add(eat());
    table.setAlterQuery(true);
    call(this::parseEverything, table, keywords);
    while (true) {
      if (match(current(), "add")) {
        NodeList modification = table.modification();
        NodeList sublist = modification.spaced();
        sublist.add(eat());
        // add reuses the column/constraint split, so added entries get the same node types as in
        // create.
        parseColumnOrConstraint(sublist);
        // Appends the token that ends the action, normally the separating comma, to the
        // modification list rather than to the action's sublist.
        modification.add(eat());
      } else if (match(current(), "alter")) {
        NodeList modification = table.modification();
        NodeList sublist = modification.spaced();
        sublist.add(eat());
        // An alter action can contain a set part, for example alter c set default 0; set is an
        // extra stop and is kept in the same sublist.
        call(this::parseEverything, sublist, ",", "set");
        if (match(current(), "set")) {
          sublist.add(eat());
          call(this::parseEverything, sublist, ",");
        }
        modification.add(eat());
      } else if (match(current(), "drop")) {
        NodeList modification = table.modification();
        NodeList sublist = modification.spaced();
        sublist.add(eat());
        call(this::parseEverything, sublist, ",");
        modification.add(eat());
      } else if (match(current(), "set")) {
        NodeList modification = table.modification();
        NodeList sublist = modification.spaced();
        sublist.add(eat());
        call(this::parseEverything, sublist, ",");
        modification.add(eat());
      } else if (matchAny(current(), "enable", "disable")) {
        NodeList modification = table.modification();
        NodeList sublist = modification.spaced();
        sublist.add(eat());
        call(this::parseEverything, sublist, ",");
        modification.add(eat());
      } else {
        assert false;
      }
    }
  }

  /**
   * Tokens before the opening parenthesis land in list. The parenthesis goes into a concat
   * sublist, and the entries and closing parenthesis go into a TableColumnsNode inside it.
   */
  private void parseColumnsDefinition(NodeList list) {
    call(this::parseEverything, list, "(");
    if (match(current(), "(")) {
      NodeList sublist = list.concat();
      sublist.add(eat());
      TableColumnsNode columns = sublist.sublist(TableColumnsNode.class);
      call(this::parseTableColumns, columns, ")");
      columns.add(eat());
    }
  }

  /**
   * Same layout for plain name lists such as (a, b) in a key or references clause, but the closing
   * parenthesis is appended to the concat sublist, not to the inner spaced list.
   */
  private void parseColumnsList(NodeList list) {
    call(this::parseEverything, list, "(");
    if (match(current(), "(")) {
      NodeList sublist = list.concat();
      sublist.add(eat());
      NodeList columns = sublist.spaced();
      call(this::parseParamsContent, columns, ")");
      sublist.add(eat());
    }
  }

  /**
   * Each entry gets a concat sublist; the token that stops it, a comma or closing token, is
   * appended after the entry.
   */
  private void parseTableColumns(NodeList list) {
    while (true) {
      NodeList sublist = list.concat();
      parseColumnOrConstraint(sublist);
      sublist.add(eat());
    }
  }

  private void parseColumnOrConstraint(NodeList sublist) {
    // An entry that starts with one of these keywords is a table-level constraint; any other entry
    // is a column definition.
    if (matchAny(current(), "constraint", "primary", "foreign", "unique", "check")) {
      TableConstraintNode constraint = sublist.sublist(TableConstraintNode.class);
      call(this::parseConstraint, constraint, ",");
    } else {
      TableColumnNode column = sublist.sublist(TableColumnNode.class);
      call(this::parseColumn, column, ",");
    }
  }

  private void parseConstraint(TableConstraintNode constraint) {
    final String[] keywords = new String[] {"references", "tablespace", "in", "on", "using", "check"};
    call(this::parseEverything, constraint, keywords, "(");
    while (true) {
      if (match(current(), "(")) {
        // A parenthesised column list, as in primary key (a, b).
        parseColumnsList(constraint);
        call(this::parseEverything, constraint, keywords);
      } else if (match(current(), "references")) {
        constraint.add(eat());
        // references keeps the target table and its optional column list in the constraint itself.
        parseColumnsList(constraint);
        call(this::parseEverything, constraint, keywords);
      } else if (matchAny(current(), "in", "tablespace")) {
        NodeList tablespace = constraint.tablespace();
        tablespace.add(eat());
        call(this::parseEverything, tablespace, exclude(keywords, "tablespace"));
      } else if (match(current(), "on")) {
        NodeList trigger = constraint.trigger();
        trigger.add(eat());
        // on starts a referential action such as on delete set null, which parseReferenceTrigger
        // splits.
        call(this::parseReferenceTrigger, trigger, keywords);
      } else if (match(current(), "using")) {
        NodeList using = constraint.using();
        using.add(eat());
        call(this::parseEverything, using, keywords);
      } else if (match(current(), "check")) {
        ConditionNode condition = constraint.sublist(ConditionNode.class);
        call(this::parseCondition, condition, keywords);
      } else {
        assert false;
      }
    }
  }

  private void parseColumn(TableColumnNode column) {
    // Column clause keywords. The column name and type are the tokens gathered before the first of
    // them.
    final String[] keywords = new String[] {"constraint", "primary", "unique", "references", "check", "character", "computed", "generated", "default", "not"};
    call(this::parseEverything, column, keywords);
    while (true) {
      QueryToken token = current();
      if (match(token, "default")) {
        NodeList aDefault = column.defaultNode();
        aDefault.add(eat());
        call(this::parseEverything, aDefault, keywords);
      } else if (match(token, "not")) {
        NodeList notnull = column.notnull();
        notnull.add(eat());
        call(this::parseEverything, notnull, keywords);
      } else if (match(token, "computed")) {
        NodeList computed = column.computed();
        computed.add(eat());
        call(this::parseEverything, computed, keywords);
      } else if (match(token, "generated")) {
        NodeList generated = column.generated();
        generated.add(eat());
        // default is excluded so that generated by default as identity stays in the generated list
        // rather than opening a default clause.
        call(this::parseEverything, generated, exclude(keywords, "default"));
      } else if (match(token, "character")) {
        CharacterSetNode characterSet = column.character();
        call(this::parseCharacterSet, characterSet, keywords);
      } else if (matchAny(token, "constraint", "unique", "primary", "references", "check")) {
        TableConstraintNode constraint = column.constraint();
        // Inline constraints reuse parseConstraint with column.constraint() as the target.
        parseConstraint(constraint);
      } else {
        assert false;
      }
    }
  }

  /**
   * For on update set default, update and then set are eaten as separate tokens, and the rest is
   * gathered after set.
   */
  private void parseReferenceTrigger(NodeList trigger) {
    call(this::parseEverything, trigger, "delete", "update");
    if (matchAny(current(), "delete", "update")) {
      trigger.add(eat());
      call(this::parseEverything, trigger, "set");
      if (match(current(), "set")) {
        trigger.add(eat());
        parseEverything(trigger);
      }
    }
  }
}
