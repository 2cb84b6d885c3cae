/*
 * Checks database, connection, user, role, privilege, mapping, policy, job and SET statements. All
 * cases use the default Configuration except the job test, which switches the terminator to "^"
 * because the job body contains semicolon-ended statements.
 */
package ru.nordator.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.nordator.parser.Formatting.format;

import org.junit.jupiter.api.Test;

import ru.nordator.sql.common.Configuration;

class SecurityFormatTest {

    @Test
    void formatsDatabaseAndConnect() {
        // CREATE DATABASE and CONNECT put each option on its own line, though FILE keeps its
        // LENGTH on the same line. In each of the four ALTER DATABASE cases, the action moves to
        // the second line even though the statement is short.
        assertEquals("""
                create database 'test.fdb'
                user 'SYSDBA'
                password 'pw'
                page_size 8192
                default character set utf8
                file 'two.fdb' length 1000
                difference file 'd.delta';

                alter database
                set default character set utf8;

                alter database
                add difference file 'd.delta';

                alter database
                encrypt with plugin_x key k1;

                alter database
                drop difference file;

                connect 'test.fdb'
                user 'SYSDBA'
                password 'pw'
                role r
                cache 100;""", format("""
                create database 'test.fdb' user 'SYSDBA' password 'pw' page_size 8192 default character set utf8
                file 'two.fdb' length 1000 difference file 'd.delta';
                alter database set default character set utf8;
                alter database add difference file 'd.delta';
                alter database encrypt with plugin_x key k1;
                alter database drop difference file;
                connect 'test.fdb' user 'SYSDBA' password 'pw' role r cache 100;"""));
    }

    @Test
    void formatsUserAndRole() {
        // CREATE USER gives each option a line. TAGS puts its pairs one level deeper but leaves
        // the closing parenthesis right after the last pair. ALTER USER keeps SET on the first
        // line. A role's privilege list breaks into indented lines with two items, but stays on
        // the line with one.
        assertEquals("""
                create user alice
                password 'pw'
                firstname 'Alice'
                lastname 'Smith'
                active
                using plugin srp
                tags (
                    dept = 'it',
                    level = '2')
                grant admin role;

                alter user alice set
                password 'q'
                inactive;

                create role r_admin
                set system privileges to
                    user_management,
                    read_raw_pages;

                alter role r_admin
                set system privileges to ignore_db_triggers;

                alter role r_admin
                set auto admin mapping;

                alter role r_admin
                drop system privileges;""", format("""
                create user alice password 'pw' firstname 'Alice' lastname 'Smith' active using plugin srp
                tags (dept = 'it', level = '2') grant admin role;
                alter user alice set password 'q' inactive;
                create role r_admin set system privileges to user_management, read_raw_pages;
                alter role r_admin set system privileges to ignore_db_triggers;
                alter role r_admin set auto admin mapping;
                alter role r_admin drop system privileges;"""));
    }

    @Test
    void formatsGrantAndRevoke() {
        // Both the privilege list and the grantee list continue on deeper lines after each comma.
        // TO, WITH GRANT OPTION and GRANTED BY each start a line, as does FROM in REVOKE.
        assertEquals("""
                grant select,
                    insert on table t
                to user alice,
                    role r
                with grant option
                granted by sysdba;

                grant execute on procedure p
                to alice;

                revoke all on t
                from alice;""", format("""
                grant select, insert on table t to user alice, role r with grant option granted by sysdba;
                grant execute on procedure p to alice;
                revoke all on t from alice;"""));
    }

    @Test
    void formatsMappingAndPolicy() {
        // CREATE POLICY stays on one line with a single setting. With two settings, it moves them
        // below AS, one level deeper and one per line.
        assertEquals("""
                create mapping m
                using plugin srp
                from any user
                to user u;

                create policy pol as password_length = 8;

                create policy pol as
                    password_length = 8,
                    lock_attempts = 3;""", format("""
                create mapping m using plugin srp from any user to user u;
                create policy pol as password_length = 8;
                create policy pol as password_length = 8, lock_attempts = 3;"""));
    }

    @Test
    void formatsJobs() {
        // The job body is an AS BEGIN ... END block laid out like a procedure's, and the INACTIVE
        // after its END still takes its own line. A job with COMMAND instead of a body puts each
        // option on its own line.
        final Configuration configuration = new Configuration();
        configuration.queryDelimiter = "^";
        assertEquals("""
                create job j_log '0 * * * *'
                active
                start '2025-01-01 00:00'
                end '2026-01-01 00:00'
                as
                begin
                    insert into log_t (
                        d
                    ) values (
                        current_timestamp
                    );
                end
                inactive^

                create job j_cmd '*/5 * * * *'
                inactive
                command 'backup.sh'^

                alter job j_cmd
                active^""", format("""
                create job j_log '0 * * * *' active start '2025-01-01 00:00' end '2026-01-01 00:00'
                as begin insert into log_t (d) values (current_timestamp); end inactive^
                create job j_cmd '*/5 * * * *' inactive command 'backup.sh'^
                alter job j_cmd active^""", configuration));
    }

    @Test
    void formatsSetStatements() {
        // SET GENERATOR and SET STATISTICS each stay on one line, separated by an empty line like
        // other statements.
        assertEquals("""
                set generator g_x to 5;

                set statistics index ix_a;""", format("set generator g_x to 5; set statistics index ix_a;"));
    }
}
