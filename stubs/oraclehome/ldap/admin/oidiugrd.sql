-- Upgrades the directory store (&1 = SYSTEM password, &2 = ODS password) and logs to
-- ldapupgrade.log. The ODS password goes back to the default (ods); oidpasswd then sets the
-- one entered.
spool ?/ldap/admin/LOGS/ldapupgrade.log
connect system/&1
@?/ldap/admin/oiducret.sql
CREATE SCHEMA IF NOT EXISTS LDAPUpgUtls;
CREATE ALIAS IF NOT EXISTS LDAPUpgUtls.checkOidNode FOR 'standin.DbServer.checkOidNode';
connect ods/&2
ALTER USER ODS SET PASSWORD 'ods';
spool off
