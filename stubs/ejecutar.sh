#!/usr/bin/env bash
# Starts the program on this machine with stand-ins for the two hosts it can't reach from here:
#  - mail: GreenMail standalone (com.icegreen:greenmail-standalone), SMTP on localhost:3025 and
#    POP3 on localhost:3110 (any password), its API on localhost:8025;
#  - Google sign-in: mock-oauth2-server through stubs/google/GoogleSimulado.java on
#    localhost:8090, in interactive-login mode.
# Both are fetched with Maven. The script also starts PostgreSQL if it is down and creates the
# database infinity if it is missing; Ctrl-C stops everything.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/stubs

mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory=target/stubs
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/stubs/classpath.txt

java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 \
    -Dgreenmail.auth.disabled -Dgreenmail.api.port=8025 \
    -jar target/stubs/greenmail-standalone-2.1.13.jar > target/stubs/greenmail.log 2>&1 &
java -cp "$(cat target/stubs/classpath.txt)" stubs/google/GoogleSimulado.java 8090 > target/stubs/google.log 2>&1 &
trap 'kill $(jobs -p) 2>/dev/null' EXIT

if ! pg_isready -h 127.0.0.1 -p 5432 -q; then
    pg_ctlcluster --skip-systemctl-redirect $(ls /etc/postgresql) main start
fi
if [ -z "$(psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'infinity'")" ]; then
    psql -h 127.0.0.1 -U postgres -c "CREATE DATABASE infinity"
fi

export MAIL_HOST=localhost MAIL_PORT=3025
export GOOGLE_AUTHORIZATION_URI=http://localhost:8090/google/oauth2/authorize
export GOOGLE_TOKEN_URI=http://localhost:8090/google/token
export GOOGLE_USER_INFO_URI=http://localhost:8090/google/userinfo
mvn -B spring-boot:run
