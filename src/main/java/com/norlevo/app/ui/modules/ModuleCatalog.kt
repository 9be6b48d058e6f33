/*
 * Holds a fixed, in-code catalog of UI modules: a list of groups, each carrying an ordered list of
 * sections that pair a display title with a backend endpoint string and with the record field keys
 * used for titles, subtitles, status and dates. Callers read the whole catalog through groups, or
 * resolve one entry by id through group and then section, which chains both lookups and yields
 * null when either id has no match. Nothing here changes after construction, so every caller sees
 * the same lists and the same objects.
 */
package com.norlevo.app.ui.modules

/**
 * As a Kotlin object, the catalog is built once, on first access to any member, under the JVM's
 * class-initialisation lock, so the large groups list is not rebuilt per call. Group ids are all
 * distinct, but section ids repeat across groups ("all" appears in four groups, "audit" in four,
 * and "statements", "departments" and "rates" in two each). A section is therefore identified only
 * by the pair of group id and section id, never by its section id alone.
 */
object ModuleCatalog {
    /**
     * Many sections point at the same endpoint and differ only in filterValue or typeFilter. For
     * example, eight billing sections read "billing/invoices", and "expenses" backs Expenses,
     * Disbursements and Accounts Payable. A filterValue may pack several values into one
     * comma-joined string, such as "SENT,OVERDUE,PARTIAL". Some endpoints already carry a query
     * string, such as "settings/templates?kind=INVOICE", so an endpoint is not always a bare path.
     * Section ids must stay unique within their group, because lookups return the first match and
     * would leave a later duplicate unreachable.
     */
    val groups: List<ModuleGroup> =
        listOf(
            ModuleGroup(
                id = "contacts",
                title = "Clients",
                sections =
                    listOf(
                        ModuleSection(
                            id = "all",
                            title = "Clients",
                            endpoint = "contacts",
                            titleKey = "name",
                            subtitleKeys = listOf("email", "type", "company"),
                            statusKey = "type",
                        ),
                    ),
            ),
            ModuleGroup(
                id = "documents",
                title = "Documents",
                sections =
                    listOf(
                        ModuleSection(
                            id = "all",
                            title = "Documents",
                            endpoint = "documents",
                            titleKey = "name",
                            subtitleKeys = listOf("matter", "type", "size"),
                            dateKey = "uploadedAt",
                        ),
                    ),
            ),
            ModuleGroup(
                id = "billing",
                title = "Billing",
                sections =
                    listOf(
                        ModuleSection("time", "Time Entries", "time-entries", "description", listOf("matter", "attorney", "hours"), "amountCents", "status", "entryDate", createAction = CreateAction.TIME_ENTRY),
                        ModuleSection("expenses", "Expenses", "expenses", "description", listOf("matter"), "amountCents", "status", "incurredOn", createAction = CreateAction.EXPENSE),
                        ModuleSection(
                            "disbursements",
                            "Disbursements",
                            "expenses",
                            "description",
                            listOf("matter"),
                            "amountCents",
                            "status",
                            "incurredOn",
                            emptyText = "No disbursements yet",
                            createAction = CreateAction.DISBURSEMENT,
                        ),
                        ModuleSection("funds", "Requested Funds", "fund-requests", "purpose", listOf("client", "matter"), "amountCents", "status", "createdAt", createAction = CreateAction.FUND_REQUEST),
                        ModuleSection("invoices", "Invoices", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", createAction = CreateAction.INVOICE),
                        ModuleSection("draft", "Draft Invoices", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", filterValue = "DRAFT"),
                        ModuleSection("sent", "Sent Invoices", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", filterValue = "SENT"),
                        ModuleSection("paid", "Paid", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", filterValue = "PAID"),
                        ModuleSection("partial", "Partial Paid", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", filterValue = "PARTIAL"),
                        ModuleSection("outstanding", "Outstanding", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", filterValue = "SENT,OVERDUE,PARTIAL"),
                        ModuleSection("credits", "Credit Notes", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate", filterValue = "CREDIT,VOID"),
                        ModuleSection("statements", "Statements", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate"),
                        ModuleSection("plans", "Payment Plans", "payments", "reference", listOf("client", "method"), "amountCents", "status", "paidAt"),
                        ModuleSection("trust-transfers", "Trust Transfers", "trust/ledger", "type", listOf("client", "matter", "memo"), "amountCents", dateKey = "createdAt"),
                        ModuleSection("rates", "Billing Rates", "settings/rates", "name", listOf("role", "currency"), "rateCents"),
                        ModuleSection("templates", "Invoice Templates", "settings/templates?kind=INVOICE", "name", listOf("kind"), statusKey = "status"),
                        ModuleSection("insights", "Financial Insights", "reports/summary", "label", listOf("value"), emptyText = "Insights loaded as KPIs"),
                    ),
            ),
            ModuleGroup(
                id = "trust",
                title = "Trust Accounts",
                sections =
                    listOf(
                        ModuleSection("accounts", "Client Trust Accounts", "trust/balances", "client", listOf("matter", "lastMemo"), "balanceCents", dateKey = "asOf", createAction = CreateAction.TRUST_DEPOSIT),
                        ModuleSection("deposits", "Deposits", "trust/ledger", "client", listOf("matter", "memo"), "amountCents", "type", "createdAt", createAction = CreateAction.TRUST_DEPOSIT, typeFilter = "DEPOSIT"),
                        ModuleSection("withdrawals", "Withdrawals", "trust/ledger", "client", listOf("matter", "memo"), "amountCents", "type", "createdAt", createAction = CreateAction.TRUST_WITHDRAW, typeFilter = "DISBURSE"),
                        ModuleSection("transfers", "Transfers", "trust/ledger", "client", listOf("matter", "memo"), "amountCents", "type", "createdAt", createAction = CreateAction.TRUST_TRANSFER, typeFilter = "TRANSFER"),
                        ModuleSection("interest", "Interest", "trust/ledger", "client", listOf("matter", "memo"), "amountCents", "type", "createdAt", createAction = CreateAction.TRUST_INTEREST, typeFilter = "INTEREST"),
                        ModuleSection("ledger", "Trust Ledger", "trust/ledger", "type", listOf("client", "matter", "memo"), "amountCents", dateKey = "createdAt"),
                        ModuleSection("reconciliation", "Trust Reconciliation", "trust/balances", "client", listOf("matter"), "balanceCents", dateKey = "asOf"),
                        ModuleSection("statements", "Trust Statements", "trust/balances", "client", listOf("matter"), "balanceCents", dateKey = "asOf"),
                        ModuleSection("audit", "Trust Audit", "trust/ledger", "type", listOf("client", "memo"), "amountCents", dateKey = "createdAt"),
                        ModuleSection("notifications", "Notifications", "trust/balances", "client", listOf("lastMemo"), "balanceCents", dateKey = "asOf"),
                    ),
            ),
            ModuleGroup(
                id = "remittance",
                title = "Remittance",
                sections =
                    listOf(
                        ModuleSection("all", "Remittance", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", createAction = CreateAction.REMITTANCE_CAPTURE),
                        ModuleSection("money-received", "Money Received", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "RECEIVED"),
                        ModuleSection("capture", "Capture Deposit", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "CAPTURED", createAction = CreateAction.REMITTANCE_CAPTURE),
                        ModuleSection("allocate", "Allocate Funds", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "ALLOCATED"),
                        ModuleSection("attorney", "Attorney Approval", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "ATTORNEY"),
                        ModuleSection("client", "Client Approval", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "CLIENT"),
                        ModuleSection("transfer", "Transfer Request", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "TRANSFER"),
                        ModuleSection("trust-to-business", "Trust to Business", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "TRUST"),
                        ModuleSection("eft", "EFT Batch", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "BANK,EFT"),
                        ModuleSection("authorisation", "Payment Authorisation", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "AUTH,PARTNER,FINANCE"),
                        ModuleSection("released", "Payment Released", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt", filterValue = "RELEASED,BANK,RECEIPT"),
                        ModuleSection("audit", "Remittance Audit", "remittance", "reference", listOf("client", "status"), "amountCents", dateKey = "createdAt"),
                        ModuleSection("history", "Remittance History", "remittance", "reference", listOf("client", "matter"), "amountCents", "status", "createdAt"),
                    ),
            ),
            ModuleGroup(
                id = "accounting",
                title = "Accounting",
                sections =
                    listOf(
                        ModuleSection("banks", "Bank Accounts", "accounting/bank-transactions", "description", listOf("account"), "amountCents", "status", "postedOn", createAction = CreateAction.BANK_TXN),
                        ModuleSection("coa", "Chart of Accounts", "accounting/accounts", "name", listOf("code"), statusKey = "type", createAction = CreateAction.COA_ACCOUNT),
                        ModuleSection("gl", "General Ledger", "accounting/general-ledger", "account", listOf("memo", "status"), dateKey = "entryDate"),
                        ModuleSection("cashbook", "Cash Book", "accounting/bank-transactions", "description", listOf("account"), "amountCents", "status", "postedOn"),
                        ModuleSection("vat", "VAT", "accounting/vat", "period", listOf("status"), "netCents", "status", "createdAt"),
                        ModuleSection("trust", "Trust Ledger", "accounting/trust", "matter", listOf("client", "status"), "balanceCents", dateKey = "lastActivity"),
                        ModuleSection("reconciliation", "Reconciliation", "accounting/reconciliations", "asOf", listOf("notes", "status"), "differenceCents", "status"),
                        ModuleSection("ar", "Accounts Receivable", "billing/invoices", "number", listOf("client", "matter"), "amountCents", "status", "dueDate"),
                        ModuleSection("ap", "Accounts Payable", "expenses", "description", listOf("matter"), "amountCents", "status", "incurredOn"),
                        ModuleSection("payroll", "Payroll", "accounting/payroll", "period", listOf("status"), "totalCents", "status", "createdAt"),
                        ModuleSection("year-end", "Year End", "accounting/year-end", "period", listOf("status", "mode"), dateKey = "closedAt"),
                        ModuleSection("reports", "Financial Reports", "accounting/trial-balance", "name", listOf("accountCode", "type"), "debitCents"),
                    ),
            ),
            ModuleGroup(
                id = "payments",
                title = "Payments",
                sections =
                    listOf(
                        ModuleSection("all", "Payments", "payments", "reference", listOf("client", "method"), "amountCents", "status", "paidAt"),
                    ),
            ),
            ModuleGroup(
                id = "crm",
                title = "CRM",
                sections =
                    listOf(
                        ModuleSection("opportunities", "Opportunities", "crm/opportunities", "title", listOf("client", "stage"), "valueCents", "stage", "createdAt", createAction = CreateAction.OPPORTUNITY),
                        ModuleSection("pipeline", "Pipeline", "crm/opportunities", "title", listOf("client", "stage"), "valueCents", "stage", "createdAt"),
                        ModuleSection("conversion", "Conversion", "crm/opportunities", "title", listOf("client"), "valueCents", "stage", "createdAt", filterValue = "WON,LOST"),
                        ModuleSection("referrals", "Referrals", "crm/referrals", "source", listOf("lead"), statusKey = "status", dateKey = "createdAt", createAction = CreateAction.REFERRAL),
                        ModuleSection("campaigns", "Campaigns", "crm/campaigns", "name", listOf("channel"), statusKey = "status", dateKey = "createdAt", createAction = CreateAction.CAMPAIGN),
                        ModuleSection("marketing", "Marketing", "crm/campaigns", "name", listOf("channel"), statusKey = "status", dateKey = "createdAt"),
                        ModuleSection("satisfaction", "Client Satisfaction", "crm/campaigns", "name", listOf("channel", "satisfactionAvg"), statusKey = "status"),
                    ),
            ),
            ModuleGroup(
                id = "staff",
                title = "Staff",
                sections =
                    listOf(
                        ModuleSection("directory", "Staff Directory", "staff/directory", "name", listOf("email"), statusKey = "role"),
                        ModuleSection("departments", "Departments", "staff/departments", "name", statusKey = "status", createAction = CreateAction.DEPARTMENT),
                    ),
            ),
            ModuleGroup(
                id = "reports",
                title = "Reports",
                sections =
                    listOf(
                        ModuleSection("accounting", "Accounting Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("billing", "Billing Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("trust", "Trust Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("case", "Case Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("lawyers", "Lawyers Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("staff", "Staff Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("productivity", "Productivity", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("clients", "Clients Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("court", "Court Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("documents", "Documents Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("communications", "Communications Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("leads", "Leads Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("compliance", "Compliance", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("risk", "Risk", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                        ModuleSection("audit", "Audit Reports", "reports", "name", listOf("period"), statusKey = "status", dateKey = "lastRun", createAction = CreateAction.REPORT_RUN),
                    ),
            ),
            ModuleGroup(
                id = "procedural",
                title = "Procedural",
                sections =
                    listOf(
                        ModuleSection("briefing", "Daily Briefing", "procedural/briefing", "label", emptyText = "Briefing KPIs on home"),
                        ModuleSection("library", "Procedure Library", "procedural/knowledge-centre", "name", listOf("category")),
                        ModuleSection("risk", "Firm Risk", "procedural/risk-dashboard", "label"),
                        ModuleSection("courts-wizard", "Courts", "procedural/courts", "name", statusKey = "status"),
                        ModuleSection("matter-types", "Matter Types", "procedural/matter-types", "name", statusKey = "status"),
                        ModuleSection("rulesets", "Rulesets", "procedural/rulesets", "name", listOf("court", "matterType"), statusKey = "status"),
                        ModuleSection("court-rules", "Court Rules", "settings/court-rules", "title", listOf("court", "category", "requiredAction"), statusKey = "status"),
                        ModuleSection("legal-sources", "Legal Sources", "settings/legal-sources", "title", listOf("sourceType", "citation"), statusKey = "status"),
                    ),
            ),
            ModuleGroup(
                id = "admin",
                title = "Administration",
                sections =
                    listOf(
                        ModuleSection("users", "Users", "staff/directory", "name", listOf("email"), statusKey = "role"),
                        ModuleSection("roles", "Roles", "settings/roles", "name", listOf("code", "permissionsCount"), statusKey = null),
                        ModuleSection("permissions", "Permissions", "settings/roles", "name", listOf("permissions"), statusKey = null),
                        ModuleSection("locations", "Office Locations", "settings/locations", "name", listOf("city", "phone"), createAction = CreateAction.LOCATION),
                        ModuleSection("departments", "Departments", "staff/departments", "name", statusKey = "status", createAction = CreateAction.DEPARTMENT),
                        ModuleSection("practice-areas", "Practice Areas", "settings/practice-areas", "name", statusKey = "status", createAction = CreateAction.PRACTICE_AREA),
                        ModuleSection("courts", "Court Lists", "settings/courts", "name", listOf("division"), statusKey = "status", createAction = CreateAction.COURT),
                        ModuleSection("legal-sources-admin", "Legal Sources", "settings/legal-sources", "title", listOf("sourceType"), statusKey = "status"),
                        ModuleSection("court-rules-admin", "Court Rules", "settings/court-rules", "title", listOf("court", "ruleNumber"), statusKey = "status"),
                        ModuleSection("rulesets-admin", "Rulesets", "settings/rulesets", "name", listOf("court", "matterType"), statusKey = "status"),
                        ModuleSection("rates", "Billing Rates", "settings/rates", "name", listOf("role"), "rateCents"),
                        ModuleSection("invoice-templates", "Invoice Templates", "settings/templates?kind=INVOICE", "name", listOf("kind"), statusKey = "status"),
                        ModuleSection("letterheads", "Letterheads", "settings/templates?kind=LETTERHEAD", "name", listOf("kind"), statusKey = "status"),
                        ModuleSection("email-templates", "Email Templates", "settings/templates?kind=EMAIL", "name", listOf("kind"), statusKey = "status"),
                        ModuleSection("sms-templates", "SMS Templates", "settings/templates?kind=SMS", "name", listOf("kind"), statusKey = "status"),
                        ModuleSection("workflows", "Workflow Templates", "settings/automation-rules", "name", listOf("trigger", "action"), statusKey = "status"),
                        ModuleSection("reminders", "Reminder Templates", "settings/templates?kind=REMINDER", "name", listOf("kind"), statusKey = "status"),
                        ModuleSection("license", "License", "settings/license", "name", listOf("holder", "seats"), statusKey = "status", dateKey = "renewsOn"),
                        ModuleSection("subscription", "Subscription", "settings/subscription", "plan", listOf("billing"), "amountCents", "status", "nextInvoice"),
                        ModuleSection("backups", "Backups", "settings/backups", "name", listOf("schedule"), statusKey = "status", dateKey = "lastRun"),
                        ModuleSection("integrations", "Integrations", "settings/integrations", "name", listOf("mode"), statusKey = "status"),
                        ModuleSection("api", "API Keys", "settings/api-keys", "name", listOf("prefix"), statusKey = "status", dateKey = "createdAt"),
                    ),
            ),
            ModuleGroup(
                id = "security",
                title = "Security",
                sections =
                    listOf(
                        ModuleSection("audit", "Audit Log", "security/audit", "action", listOf("entity", "entityId"), dateKey = "createdAt"),
                        ModuleSection("sessions", "Sessions", "security/sessions", "user", listOf("email"), statusKey = "status", dateKey = "lastSeenAt"),
                        ModuleSection("api-keys", "API Keys", "security/api-keys", "name", listOf("prefix"), statusKey = "status", dateKey = "createdAt"),
                        ModuleSection("mfa", "MFA", "security/overview", "mfaMode", listOf("mfaEnabledUsers"), emptyText = "Use Enable MFA below"),
                    ),
            ),
        )

    /**
     * Scans groups in list order and returns the first group whose id equals the argument exactly,
     * with a case-sensitive comparison. It returns null for an unknown id, including an empty
     * string, since no group id is empty. For example, "billing" resolves to the third group,
     * while "Billing", its title, returns null because titles are never matched. The cost is
     * linear in the number of groups, which is thirteen.
     */
    fun group(id: String): ModuleGroup? = groups.firstOrNull { it.id == id }

    /**
     * Resolves the group first and then scans that group's sections in order for an exact
     * sectionId match. A null result means either that the group is unknown or that the section is
     * missing from it, and callers cannot tell the two cases apart. For example, ("reports",
     * "audit") gives Audit Reports and ("security", "audit") gives Audit Log, whereas ("payments",
     * "audit") returns null even though "audit" exists in other groups.
     */
    fun section(
        groupId: String,
        sectionId: String,
    ): ModuleSection? = group(groupId)?.sections?.firstOrNull { it.id == sectionId }
}
