/*
 * Fills a JobNode for create and alter alike. After the leading token, clause keywords lead to a
 * routine body (as), a command list, or a generic config list.
 */
package ru.nordator.parser;

import ru.nordator.sql.node.NodeList;
import ru.nordator.sql.node.ddl.JobNode;
import ru.nordator.sql.node.psql.RoutineNode;

final class ParserJob extends ParserAbstract<JobNode> {

  public ParserJob(BaseParser parent) {
    super(parent);
  }

  @Override
  protected void parseCreate(JobNode job) {
    final String[] keywords = new String[] {"active", "inactive", "command", "as", "start", "end"};
    job.add(eat());
    call(this::parseEverything, job, keywords);
    while (true) {
      if (match(current(), "as")) {
        RoutineNode routine = job.routine();
        parseRoutine(routine);
        // Parsing goes on after the body, so clauses such as start or end can follow it.
        call(this::parseEverything, routine, keywords);
      } else if (match(current(), "command")) {
        NodeList command = job.command();
        command.add(eat());
        call(this::parseEverything, command, keywords);
      } else if (matchAny(current(), keywords)) {
        NodeList config = job.config();
        config.add(eat());
        call(this::parseEverything, config, keywords);
      } else {
        assert false;
      }
    }
  }

  @Override
  protected void parseAlter(JobNode job) {
    parseCreate(job);
  }
}
