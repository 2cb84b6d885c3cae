/*
 * Fills an ExecutableNode for a routine declaration; alter reuses the create logic unchanged.
 * After the leading token, an optional function token and the name, a parenthesised parameter list
 * is parsed if one is present. A loop then sends each clause keyword to its own sub-list: returns,
 * external, sql security, and entry point or module name. The as keyword passes control to
 * parseRoutine for the body and ends parsing.
 */
package ru.nordator.parser;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.ddl.ExecutableNode;
import ru.nordator.sql.node.psql.ReturnsNode;
import ru.nordator.sql.node.psql.RoutineNode;

final class ParserExecutable extends ParserAbstract<ExecutableNode> {

  public ParserExecutable(BaseParser parent) {
    super(parent);
  }

  @Override
  protected void parseCreate(ExecutableNode executable) {
    final String[] keywords = new String[] {"returning_values", "returns", "sql", "as", "entry_point", "module_name", "external"};
    executable.add(eat());
    if (match(token(), "function")) {
      executable.add(eat());
    }
    call(this::parseEverything, executable, keywords, "(");
    if (match(current(), "(")) {
      call(this::parseParams, executable, keywords, ")");
    }
    while (true) {
      if (matchAny(current(), "returns", "returning_values")) {
        ReturnsNode returns = executable.returns();
        returns.add(eat());
        call(this::parseReturns, returns, keywords);
      } else if (match(current(), "external")) {
        NodeList external = executable.external();
        external.add(eat());
        call(this::parseEverything, external, keywords);
      } else if (match(current(), "sql")) {
        NodeList security = executable.security();
        security.add(eat());
        call(this::parseEverything, security, keywords);
      } else if (match(current(), "entry_point")) {
        NodeList info = executable.entry();
        info.add(eat());
        call(this::parseEverything, info, keywords);
      } else if (match(current(), "module_name")) {
        NodeList info = executable.entry();
        info.add(eat());
        call(this::parseEverything, info, keywords);
      } else if (match(current(), "as")) {
        RoutineNode routine = executable.routine();
        parseRoutine(routine);
        // as is the final clause; nothing after the routine body is read here.
        return;
      } else {
        assert false;
      }
    }
  }

  @Override
  protected void parseAlter(ExecutableNode executable) {
    parseCreate(executable);
  }

  /**
   * Return types can be parenthesised like parameters or written as a bare list; the first token
   * chooses parseParams or parseParamsContent.
   */
  private void parseReturns(NodeList list) {
    if (match(token(), "(")) {
      parseParams(list);
    } else {
      parseParamsContent(list);
    }
  }
}
