/*
 * Fills a RoleNode. Create reads set ... to followed by a comma-separated privilege list. Alter
 * takes either set (followed by to and a privilege list, or by auto) or drop. Each of these is
 * stored in the role's privilege node.
 */
package ru.nordator.parser;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.ddl.PrivilegesNode;
import ru.nordator.sql.node.ddl.RoleNode;

final class ParserRole extends ParserAbstract<RoleNode> {

  public ParserRole(BaseParser parent) {
    super(parent);
  }

  @Override
  protected void parseCreate(RoleNode role) {
    role.add(eat());
    call(this::parseEverything, role, "set");
    PrivilegesNode privilege = role.privilege();
    privilege.add(eat());
    call(this::parseEverything, privilege, "to");
    privilege.add(eat());
    parsePrivileges(privilege);
  }

  @Override
  protected void parseAlter(RoleNode role) {
    role.add(eat());
    call(this::parseEverything, role, "set", "drop");
    if (match(current(), "set")) {
      PrivilegesNode privilege = role.privilege();
      privilege.add(eat());
      call(this::parseEverything, privilege, "to", "auto");
      if (match(current(), "to")) {
        privilege.add(eat());
        parsePrivileges(privilege);
      } else {
        privilege.add(eat());
        parseEverything(privilege);
      }
    } else {
      PrivilegesNode privilege = role.privilege();
      privilege.add(eat());
      parseEverything(privilege);
    }
  }

  /**
   * Each privilege gets its own element list. Tokens up to a comma go into a spaced sublist, and
   * the token that follows is then appended to the element.
   */
  private void parsePrivileges(PrivilegesNode privilege) {
    while (true) {
      token();
      NodeList sublist = privilege.element();
      call(this::parseEverything, sublist.spaced(), ",");
      sublist.add(eat());
    }
  }
}
