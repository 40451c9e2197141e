# Template of the database that bin/launch.exe creates for ORACLE_SID (key=value lines).
port=1521
db_name=orcl
db_domain=example.com
system_password=manager
ods_password=ods
